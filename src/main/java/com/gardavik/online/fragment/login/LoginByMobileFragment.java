/*
 * Logs in with a mobile number and an SMS verification code, with an optional invite code. Text
 * watchers on the phone and code fields keep the get-code and login buttons enabled only while the
 * inputs are valid. Tapping login first requires the agreement checkbox; it then records the phone
 * in mPhone, shows a loading dialog and calls the presenter. The presenter answers through
 * onSuccess, onGotoLogin or onFail. A User result is handed to the callback registered with
 * setCallBack, along with the phone captured at click time, and any other result is shown as a
 * toast. initView must run before initDataFragment, because protocol() and the listeners use the
 * views it looks up.
 */
package com.gardavik.online.fragment.login;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavik.base.face.MyTextWatcher;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.RegularUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.settings.BannerDetailActivity;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.constants.AgreeOn;
import com.gardavik.online.presenter.LoginPresenter;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.dialog.LoadingDialog;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.VerificationCodeView;
import com.gardavik.user.login.User;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 手机验证-登录页
 */

public class LoginByMobileFragment extends BaseFragment<LoginPresenter> implements LoginPresenter.LoginUi<ObjectResult>{
    private CheckBox cbLogin;
    private ImageView mEtMobileClear;
    private EditText mEtMobile;
    private EditText mEtInvite;//邀请码
    private Button mBtLogin;
    private TextView mTvProtocol,mTvUseVerification,mTvUsePassword;
    private ImageView mIvClose;
    //验证码
    private VerificationCodeView mVerificationCodeView;
    /**
     * Holds the latest phone and code validity computed by the shared watcher; they are
     * overwritten on every edit.
     */
    private boolean isPhone;
    private boolean isVerificationCode;
    /**
     * Set when login is tapped and read later in onSuccess, so the stored number is the one
     * actually submitted, even if the field is edited during the request.
     */
    private String mPhone;//登录手机号

    /**
     * 登录结果 UI反馈回调
     */
    private IByValueCallBack<User> mCallBack;
    @Override
    public LoginPresenter onCreatePresenter() {
        return new LoginPresenter(this);
    }

    /**
     * Must be set before a login succeeds; without it a User result is ignored in onSuccess.
     */
    public void setCallBack(IByValueCallBack<User> callBack) {
        mCallBack = callBack;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_login_by_mobile_layout;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    @Override
    public void initView() {
        cbLogin = findViewById(R.id.cb_login);
        mEtMobileClear = findViewById(R.id.et_mobile_clear);
        mEtMobile = findViewById(R.id.et_mobile);
        mEtInvite = findViewById(R.id.et_invite);
        mVerificationCodeView = findViewById(R.id.verification_code_view);
        mBtLogin = findViewById(R.id.bt_login);
        mTvProtocol = findViewById(R.id.tv_protocol);
        mIvClose = findViewById(R.id.iv_close);
        mTvUsePassword = findViewById(R.id.tv_use_password);
        mTvUseVerification = findViewById(R.id.tv_use_verification);
        // Marks the code-login tab as the selected one, because this fragment is the code-login
        // mode.
        mTvUseVerification.setSelected(true);

        TextView tv00 = findViewById(R.id.tv_00);


        LanguageUtils.setTextView(tv00,"欢迎登录恒美国际花都","Bienvenue pour vous connecter à la Capitale internationale des fleurs de Hengmei","Bienvenido a Hengmei Capital Internacional de las Flores","Welcome to Hengmei International Huadu");
        LanguageUtils.setTextView(mTvUseVerification,"手机验证码登录","Connexion au compte", "Cuenta Inicie sesión","Mobile code login");
        LanguageUtils.setTextView(mTvUsePassword,"账号密码登录","Connexion par mot de passe", "Contraseña Inicie sesión","Account password login");

        mBtLogin.setText(LanguageUtils.getTranslateText("登录","Se connecter", "Iniciar sesión","Login"));
        mEtMobile.setHint(LanguageUtils.getTranslateText("请输入手机号码","Entrer le numéro de téléphone", "Introduzca el número de teléfono","Please enter your phone number"));

        TextView mTvInvite = findViewById(R.id.tv_invite_title);
        mEtInvite.setHint(LanguageUtils.getTranslateText("请输入邀请码(选填)","Veuillez saisir(optionnel)", "Por favor ingrese(opcional)","Enter invite code(optional)"));
        mTvInvite.setText(LanguageUtils.getTranslateText("邀请码","Code d'invitation", "Código invitación","Invite code"));

        mVerificationCodeView.setTextString();
    }

    /**
     * Builds the agreement sentence for the current locale type: 1 French, 2 Spanish, 0 Chinese,
     * anything else English. The sentence gets two adjacent clickable spans and one enlarged span
     * covering both.
     */
    private void protocol() {
        String text;
        String xy;
        String xyxy;
        int type = LanguageUtils.getCurrentLocaleType();
        switch (type) {
            case 1:
                text = "J'accepte \"les Conditions d'utilisation / la Politique de confidentialité\", les numéros de téléphone non enregistrés créeront automatiquement un compte de la Capitale internationale des fleurs de Hengmei après vérification";
                xy = "\"les Conditions d'utilisation /";
                xyxy = "\"les Conditions d'utilisation / la Politique de confidentialité\"";
                break;
            case 2:
                text = "He leído y acepto \"El Acuerdo de Servicios al Usuario/La Política de Privacidad\", la verificación del número de teléfono móvil no registrado creará automáticamente la una cuenta en Hengmei Capital Internacional de las Flores.";
                xy = "\"El Acuerdo de Servicios al Usuario/";
                xyxy = "\"El Acuerdo de Servicios al Usuario/La Política de Privacidad\"";
                break;
            case 0:
                text = "我已阅读并同意《用户服务协议/隐私政策》,未注册过的手机号验证后将自动创建恒美花都账号";
                xy = "《用户服务协议";
                xyxy = "《用户服务协议/隐私政策》";
                break;
            default:
                text = "I have read and agree to the <<User Service Agreement/Privacy Policy>>, after verification of the unregistered mobile phone number, a Hengmei Huadu account will be automatically created";
                xy = "<<User Service Agreement/";
                xyxy = "<<User Service Agreement/Privacy Policy>>";

        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // xy is a prefix of xyxy, so both spans start at the same index. xy must occur in text,
        // because a -1 index would make setSpan throw. For English, xyIndex is 29, xy has length
        // 25 and xyxy has length 41, so the first link covers 29–54, the second 54–70 and the 1.1×
        // size span 29–70.
        int xyIndex = text.indexOf(xy);
        int xyxyLength = xyxy.length();
        int xyIndexLength = xy.length();
        ClickableSpan userProtocolClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                gotoRulePage(AgreeOn.AGREE_ABOUT_PROTOCOL);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#04BF43"));
            }
        };
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.1f);
        // The first segment, up to and including the slash, opens the user protocol page.
        builder.setSpan(userProtocolClickableSpan, xyIndex, xyIndex + xyIndexLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                gotoRulePage(AgreeOn.AGREE_LOGIN);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#04BF43"));
            }
        };
        builder.setSpan(sizeSpan, xyIndex, xyIndex + xyxyLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The remainder of the bracketed title opens the AGREE_LOGIN page.
        builder.setSpan(privacyClickableSpan, xyIndex + xyIndexLength, xyIndex + xyxyLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what makes the ClickableSpans receive taps; without it the text
        // only renders the colour.
        mTvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        mTvProtocol.setText(builder);
        // A fully transparent highlight stops the tapped link from flashing a background colour.
        mTvProtocol.setHighlightColor(Color.parseColor("#00000000"));
    }


    //打开指定页面
    private void gotoRulePage(AgreeOn agreeOn) {
        BannerDetailActivity.startActivity(mContext, agreeOn);
    }


    @Override
    public void initDataFragment() {
        protocol();
        mIvClose.setOnClickListener(v -> {
            getActivity().finish();
        });
        mEtMobile.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    mEtMobileClear.setVisibility(View.VISIBLE);
                    mEtMobileClear.setEnabled(true);
                } else {
                    mEtMobileClear.setVisibility(View.INVISIBLE);
                    mEtMobileClear.setEnabled(false);
                }
                // Exactly 11 characters switches the code view to its active colour and state;
                // this is a plain length test, separate from the RegularUtil check in the second
                // watcher.
                boolean enableGainVerificationCode = s.toString().length() == 11;
                mVerificationCodeView.setCodeViewState(enableGainVerificationCode ?
                        R.color.gain_verification : R.color.text_hint, enableGainVerificationCode);
            }
        });
        mEtMobileClear.setOnClickListener(v -> mEtMobile.setText(""));

        // Both buttons start disabled and are enabled only by the watcher below once input is
        // valid.
        mBtLogin.setEnabled(false);
        mVerificationCodeView.getGainVerification().setEnabled(false);


        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This watcher is registered on mEtMobile after the length-check watcher, so for
                // each edit its setEnabled on the get-code button runs second.
                isPhone = RegularUtil.isPhone(mEtMobile.getText().toString());
                mVerificationCodeView.getGainVerification().setEnabled(isPhone);

                isVerificationCode = RegularUtil.isVerificationCode(mVerificationCodeView.getVerificationCode().getText().toString());
                // Login also requires that get-code has been clicked. The state is only
                // re-evaluated on text changes in these two fields, so clicking get-code alone
                // does not enable login until the next edit.
                boolean enabled = isPhone && isVerificationCode
                        && mVerificationCodeView.isGainVerificationCodeClick();
                mBtLogin.setEnabled(enabled);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mEtMobile.addTextChangedListener(watcher);
        mVerificationCodeView.getVerificationCode().addTextChangedListener(watcher);

        // Requests an SMS code for the trimmed phone number.
        mVerificationCodeView.setVerificationListener(() ->
                mPresenter.onSendCode(mEtMobile.getText().toString().trim()));

        mBtLogin.setOnClickListener(v -> {
            // Returns before any dialog or request is started, so an unchecked agreement leaves
            // the screen unchanged apart from the toast.
            if(!cbLogin.isChecked()){
                ToastUtil.show(LanguageUtils.getTranslateText("请勾选并阅读隐私政策","Veuillez cocher et lire la politique de confidentialité","Marque y lea la política de privacidad","Please check and read the privacy policy"));
                return;
            }
            mPhone = mEtMobile.getText().toString().trim();
            // The invite code is optional and may be an empty string; the verification code on the
            // next line is sent untrimmed.
            String mInvite = "" + mEtInvite.getText().toString().trim();
            String verificationCode = mVerificationCodeView.getVerificationCode().getText().toString();
            LogUtil.e("开始登录 phone = " + mPhone);
            LoadingDialog.show(getActivity(),LanguageUtils.getOperationInPrompt("登录中..."));
            mPresenter.loginByMobile(mPhone, verificationCode,mInvite);
        });
        mTvUsePassword.setOnClickListener(v -> {
            LogUtil.e("mTvUsePasswordLogin ================================");
            ((LoginActivity)getActivity()).getFragmentLoader().load(2);
        });

    }


    @Override
    public void onSuccess(ObjectResult entity) {
        // On a User result the loading dialog is left as is. Only when a callback is set is the
        // phone saved under "userPhone" and the user passed on. Any other ObjectResult hides the
        // dialog and shows its message.
        if(entity instanceof User){
            User user = (User) entity;
            if (mCallBack != null) {
                SharePreferenceUtil.setString("userPhone", mPhone);
                mCallBack.onByValueObject(user);
            }
        }else {
            LoadingDialog.hide();
            ToastUtil.show(entity.getMsg());
        }
    }

    @Override
    public void onGotoLogin(String msg) {
        LoadingDialog.hide();
        LoginActivity.startActivity(mContext);
    }

    @Override
    public void onFail(ResponeThrowable e) {
        LoadingDialog.hide();
        // The empty-string concatenation turns a null message into the text "null" rather than
        // passing null to the toast.
        ToastUtil.show(""+e.getMessage());
    }

}
