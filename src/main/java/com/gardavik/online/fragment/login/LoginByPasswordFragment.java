/*
 * Shows a phone-and-password sign-in form with localised text and sends the entered values to
 * LoginPresenter, which answers through the LoginUi callbacks onSuccess, onFail and onGotoLogin.
 * initView binds the widgets and sets the translated text, then initDataFragment wires the
 * listeners. One TextWatcher shared by both inputs enables the login button only while both values
 * pass the RegularUtil checks, and a click also requires the agreement checkbox. The phone number
 * is kept in mPhone at click time so that onSuccess can save it and pass the User to the callback
 * given to setCallBack. Links switch the host LoginActivity to other pages of its fragment loader.
 */
package com.gardavik.online.fragment.login;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.gardavik.ui.widget.PasswordView;
import com.gardavik.user.login.User;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * @describe		密码登录
 */
public class LoginByPasswordFragment extends BaseFragment<LoginPresenter> implements LoginPresenter.LoginUi<User> {

    private TextView mTvForgetPassword,mTvUseVerification,mTvUsePassword;
    private ImageView mEtMobileClear,mIvClose;
    private EditText mEtMobile;
    private PasswordView mPasswordView;
    private TextView mTvProtocol;
    private Button mBtLogin;
    private CheckBox cbLogin;

    /**
     * Latest validation results for the phone and password fields, recomputed by the shared
     * watcher on every edit of either field.
     */
    private boolean isPhone, isPassword;

    /**
     * Receives the signed-in User from onSuccess; if it was never set, a successful login saves
     * nothing and notifies no one.
     */
    private IByValueCallBack<User> mCallBack;

    /**
     * Phone number captured when the login button is clicked, so onSuccess saves the number that
     * was actually submitted even if the field has changed since.
     */
    private String mPhone;

    @Override
    public LoginPresenter onCreatePresenter() {
        return new LoginPresenter(this);
    }

	@Override
	public int getContentView() {
		return R.layout.fragment_login_by_password_layout;
	}

    @Override
    public void initView() {
        cbLogin = (CheckBox) findViewById(R.id.cb_login);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mEtMobile = (EditText) findViewById(R.id.et_mobile);
        mPasswordView = (PasswordView) findViewById(R.id.password_view);
        mBtLogin = (Button) findViewById(R.id.bt_login);
        mTvUseVerification = (TextView) findViewById(R.id.tv_use_verification);
        mTvUsePassword = (TextView) findViewById(R.id.tv_use_password);
        // Marks the password option as selected, since this page is the password sign-in mode.
        mTvUsePassword.setSelected(true);
        mEtMobileClear = (ImageView) findViewById(R.id.et_mobile_clear);
        mTvProtocol = (TextView) findViewById(R.id.tv_protocol);
        mTvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);

        TextView tv_00 = (TextView) findViewById(R.id.tv_00);
        // Each translated text is passed as Chinese, French, Spanish and English variants, in the
        // same order as the locale cases in protocol().
        LanguageUtils.setTextView(tv_00,
                "欢迎登录晴谷商城",
                "Bienvenue pour vous connecter à Sunvale Market",
                "Bienvenido a Sunvale Market",
                "Welcome to Sunvale Market");

        LanguageUtils.setTextView(mTvUseVerification,
                "手机验证码登录","Connexion au compte","Cuenta Inicie sesión","Mobile code login");
        LanguageUtils.setTextView(mTvUsePassword,
                "账号密码登录","Connexion par mot de passe","Contraseña Inicie sesión","Account password login");

        mBtLogin.setText(LanguageUtils.getTranslateText("登录","Se connecter","Iniciar sesión","Login"));

        mEtMobile.setHint(LanguageUtils.getTranslateText(
                "请输入手机号码",
                "Entrer le numéro de téléphone",
                "Introduzca el número de teléfono",
                "Please enter your phone number"));

        mPasswordView.setTextString();
    }

	@Override
    public void initDataFragment() {
        // 隐私条约
        protocol();

        // The close icon finishes the whole host activity, not just this fragment.
        mIvClose.setOnClickListener(v -> getActivity().finish());

        // Sets the starting state, because the watcher only runs after an edit and the fields
        // begin empty.
        mBtLogin.setEnabled(false);
        // Both inputs share one watcher that re-reads both fields on each change, so editing
        // either re-evaluates the pair; for example, a valid phone with an invalid password leaves
        // the button disabled.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 不为空显示
                mEtMobileClear.setVisibility(TextUtils.isEmpty(mEtMobile.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
                mEtMobileClear.setEnabled(!TextUtils.isEmpty(mEtMobile.getText().toString()));

                // Validity is taken from the current field texts rather than from s, because s may
                // belong to either input.
                isPhone = RegularUtil.isPhone(mEtMobile.getText().toString());
                isPassword = RegularUtil.isPassword(mPasswordView.getPassword().getText().toString());

                boolean isEnabled = isPhone && isPassword;
                mBtLogin.setEnabled(isEnabled);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // Setting the text to empty fires the watcher, which hides the clear icon and disables
        // login.
        mEtMobileClear.setOnClickListener(v -> mEtMobile.setText(""));
        mEtMobile.addTextChangedListener(watcher);
        mPasswordView.getPassword().addTextChangedListener(watcher);

        // 登录
        mBtLogin.setOnClickListener(v -> {
            // The agreement checkbox is checked only here, not by the watcher, so the button can
            // be enabled while it is unchecked and a click then just shows a toast.
            if (cbLogin.isChecked() == false){
                ToastUtil.show(LanguageUtils.getTranslateText(
                        "请勾选并阅读隐私政策",
                        "Veuillez cocher et lire la politique de confidentialité",
                        "Marque y lea la política de privacidad",
                        "Please check and read the privacy policy"));
                return;
            }
            mPhone = mEtMobile.getText().toString();
            String password = mPasswordView.getPassword().getText().toString();
            LogUtil.e("phone = " + mPhone);

            // The loading dialog is hidden in onFail and onGotoLogin.
            LoadingDialog.show(getActivity(), LanguageUtils.getOperationInPrompt("登录中..."));
            mPresenter.loginByPassword(mPhone, password);

        });


        // 手机验证码登录
        mTvUseVerification.setOnClickListener(v -> {
            // Switches the host to page 1 of its fragment loader; the cast requires the host
            // activity to be LoginActivity.
            LogUtil.e("mTvUseMobileLogin ================================");
            ((LoginActivity) getActivity()).getFragmentLoader().load(1);
        });

        // 忘记密码
        mTvForgetPassword.setOnClickListener(v -> ((LoginActivity) getActivity()).getFragmentLoader().load(3));

    }

    /**
     * 隐私政策
     */
    private void protocol() {
        // text is the whole notice, targetText is the first part of the quoted title up to and
        // including the slash, and targetText01 is the full quoted title; both start at the same
        // index, so the second link spans the range between their two lengths.
        String text = "";
        String targetText = "";
        String targetText01 = "";
        // Case 0 is Chinese, 1 French, 2 Spanish, and any other value falls through to English.
        switch (LanguageUtils.getCurrentLocaleType()){
            case 0:
                text = "我已阅读并同意《用户服务协议/隐私政策》,未注册过的手机号验证后将自动创建晴谷商城账号";
                targetText = "《用户服务协议";
                targetText01 = "《用户服务协议/隐私政策》";
                break;
            case 1:
                text = "J'accepte \"les Conditions d'utilisation / la Politique de confidentialité\", les numéros de téléphone non enregistrés créeront automatiquement un compte Sunvale Market après vérification";
                targetText = "\"les Conditions d'utilisation /";
                targetText01 = "\"les Conditions d'utilisation / la Politique de confidentialité\"";
                break;
            case 2:
                text = "He leído y acepto \"El Acuerdo de Servicios al Usuario/La Política de Privacidad\", la verificación del número de teléfono móvil no registrado creará automáticamente la una cuenta en Sunvale Market.";
                targetText = "\"El Acuerdo de Servicios al Usuario/";
                targetText01 = "\"El Acuerdo de Servicios al Usuario/La Política de Privacidad\"";
                break;
            default:
                text = "I have read and agree to the <<User Service Agreement/Privacy Policy>>, after verification of the unregistered mobile phone number, a Sunvale Market account will be automatically created";
                targetText = "<<User Service Agreement/";
                targetText01 = "<<User Service Agreement/Privacy Policy>>";
                break;
        }
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // In English the title starts at index 29; targetText is 25 characters long and
        // targetText01 is 41, so the first link covers 29..54, the second 54..70 and the size span
        // 29..70.
        int index = text.indexOf(targetText);

        // Clicking the first part of the title opens the AGREE_ABOUT_PROTOCOL page.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                gotoRulePage(AgreeOn.AGREE_ABOUT_PROTOCOL);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#04BF43"));
            }
        };

        // Enlarges the whole title by 10 percent.
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.1f);

        style.setSpan(clickableSpan, index, index + targetText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Clicking the second part of the title opens the AGREE_LOGIN page.
        ClickableSpan clickableSpan01 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                gotoRulePage(AgreeOn.AGREE_LOGIN);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#04BF43"));
            }
        };

        style.setSpan(sizeSpan, index, index + targetText01.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickableSpan01, index + targetText.length(), index + targetText01.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        mTvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        mTvProtocol.setText(style);
        // A fully transparent highlight, so tapping a link shows no background colour.
        mTvProtocol.setHighlightColor(Color.parseColor("#00000000"));
    }

    /**
     * 打开协议页面
     */
    private void gotoRulePage(AgreeOn agreeOn) {
        // BannerDetailActivity is started with the AgreeOn value, which chooses the page to show.
        BannerDetailActivity.startActivity(mContext, agreeOn);
    }


    public void setCallBack(IByValueCallBack<User> callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onSuccess(User user) {
        // Without a callback the phone number is not saved under "userPhone" and the User is not
        // passed on.
        if (mCallBack != null){
            SharePreferenceUtil.setString("userPhone", mPhone);
            mCallBack.onByValueObject(user);
        }
    }

    @Override
    public void onGotoLogin(String text) {
        // Hides the loading dialog and starts LoginActivity again.
        LoadingDialog.hide();
        LoginActivity.startActivity(mContext);
    }

    @Override
    public void onFail(ResponeThrowable te) {
        LoadingDialog.hide();
        // Shows the failure's message once the dialog is hidden.
        ToastUtil.show(te.getMessage());
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        // The fragment itself serves as the lifecycle provider for the presenter's requests.
        return this;
    }
}
