/*
 * Lets the user enter a new password twice and submits it together with the phone and verification
 * code that the previous page left in the LoginActivity fragment loader. initView sets the
 * translated title, button and rule text. initDataFragment attaches one watcher to both password
 * fields, which enables the confirm button only when the first value passes RegularUtil.isPassword
 * and the second matches it exactly. The click passes phone, code and password to
 * LoginPresenter.setPassword, whose result arrives through the LoginUi callbacks: on success the
 * server message is shown and the activity finishes, and on failure the error message is shown.
 */
package com.gardavik.online.fragment.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.RegularUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.presenter.LoginPresenter;
import com.gardavik.online.util.FragmentLoader;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.PasswordView;
import com.gardavik.ui.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * @describe		忘记密码 - 设置密码
 */
public class PasswordSettingFragment extends BaseFragment<LoginPresenter> implements LoginPresenter.LoginUi<ObjectResult> {

    /**
     * The first view holds the new password and the second its confirmation.
     */
    private PasswordView mPasswordView01, mPasswordView02;
    private Button mBtConfirm;

    /**
     * Updated by the watcher on each edit, so the click handler submits the last value seen in the
     * first field.
     */
    private String passWord;

    @Override
    public LoginPresenter onCreatePresenter() {
        return new LoginPresenter(this);
    }

	@Override
	public int getContentView() {
		return R.layout.fragment_password_setting_layout;
	}

    @Override
    public void initView() {
        final TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setCenterText(LanguageUtils.getTranslateText(
                "设置登录密码",
                "Créer le mot de passe",
                "Establecer contraseña de inicio de sesión",
                "Set login password"));
        mPasswordView01 = (PasswordView) findViewById(R.id.password_view01);
        mPasswordView02 = (PasswordView) findViewById(R.id.password_view02);
        mPasswordView01.setTextString();
        mPasswordView02.setTextString();
        mBtConfirm = (Button) findViewById(R.id.bt_confirm);
        mBtConfirm.setText(LanguageUtils.getTranslateText(
                "确定",
                "Confirmer",
                "Aceptar",
                "Confirm"));
        final TextView tv_01 = (TextView) findViewById(R.id.tv_01);
        tv_01.setText(LanguageUtils.getTranslateText(
                "密码规则是由6-20位同时含字母和数字组成",
                "Les règles de mot de passe sont composées de 6 à 20 chiffres contenant à la fois des lettres et des chiffres",
                "Las reglas de contraseña consisten en 6-20 bits con letras y números",
                "The password rule consists of 6-20 digits containing both letters and numbers"));
    }

	@Override
    public void initDataFragment() {
        // Starts disabled, because the watcher only runs after an edit.
        mBtConfirm.setEnabled(false);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                passWord = mPasswordView01.getPassword().getText().toString();
                String passwordConfirm = mPasswordView02.getPassword().getText().toString();

                // For example, "abc123" typed in both fields enables the button only if
                // RegularUtil.isPassword accepts it, while "abc123" against "abc124" keeps it
                // disabled; the comparison is case-sensitive.
                mBtConfirm.setEnabled(RegularUtil.isPassword(passWord) && passWord.equals(passwordConfirm));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        mPasswordView01.getPassword().addTextChangedListener(watcher);
        mPasswordView02.getPassword().addTextChangedListener(watcher);

        mBtConfirm.setOnClickListener(v -> {
            // 提交密码
            FragmentLoader fragmentLoader = ((LoginActivity) getActivity()).getFragmentLoader();

            // Phone and code are read back under the keys PasswordRetrieveFragment stored them
            // with, and cast to String for the presenter.
            LogUtil.e("mobile = " + fragmentLoader.get(PasswordRetrieveFragment.KEY_MOBILE));
            // The password is taken from the first field; phone and code are null from Settings.
            mPresenter.setPassword((String) fragmentLoader.get(PasswordRetrieveFragment.KEY_MOBILE),
                    (String) fragmentLoader.get(PasswordRetrieveFragment.KEY_VERIFICATION), passWord);

        });

    }

    @Override
    public void onSuccess(ObjectResult objectResult) {
        // Shows the server message, then finishes the host activity, which closes the whole
        // recovery flow.
        LogUtil.d("setPassword = " + objectResult.toString());
        ToastUtil.show(objectResult.getMsg());

        getActivity().finish();
    }

    @Override
    public void onGotoLogin(String text) {
        // Starts LoginActivity again.
        LoginActivity.startActivity(mContext);
    }

    @Override
    public void onFail(ResponeThrowable te) {
        // Shows the text from getMsg, whereas the sign-in page shows getMessage.
        ToastUtil.show(te.getMsg());
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        // The fragment itself serves as the lifecycle provider for the presenter's request.
        return this;
    }

}
