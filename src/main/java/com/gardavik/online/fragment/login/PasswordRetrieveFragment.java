/*
 * Collects a phone number and an SMS code for password recovery, then hands both to the next page;
 * the code is not checked with the server on this page. One watcher toggles the phone clear icon.
 * A second watcher, shared by both inputs, enables code sending for a valid phone and enables the
 * next button only when the phone, the code and a prior code request all pass. The code is
 * requested through OkHttpUtil with LoginApi.onSendCode, and results go to this fragment as
 * MainUi, where onSuccess and onFail do nothing. The next step stores both values in the
 * LoginActivity fragment loader and loads page 4.
 */
package com.gardavik.online.fragment.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.gardavik.base.face.MyTextWatcher;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.RegularUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.constants.LoginApi;
import com.gardavik.online.presenter.MainPrecenter;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.widget.VerificationCodeView;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * @describe		忘记密码 - 验证手机号码
 */
public class PasswordRetrieveFragment extends BaseFragment<MainPrecenter> implements MainPrecenter.MainUi {


    /**
     * Keys for the values handed through the activity's fragment loader to page 4;
     * PasswordSettingFragment reads both back.
     */
    public static final String KEY_MOBILE = "key.mobile";
    public static final String KEY_VERIFICATION = "key.verification";

    private Button mBtNextStep;
    private ImageView mEtMobileClear;
    private EditText mEtMobile;
    private VerificationCodeView mVerificationCodeView;

    /**
     * Latest validation results, recomputed on every edit of either input.
     */
    private boolean isPhone, isVerificationCode;

    @Override
    public MainPrecenter onCreatePresenter() {
        return new MainPrecenter(this);
    }

	@Override
	public int getContentView() {
		return R.layout.fragment_password_retrieve_layout;
	}

    @Override
    public void initView() {
        mEtMobile = (EditText) findViewById(R.id.et_mobile);
        mVerificationCodeView = (VerificationCodeView) findViewById(R.id.verification_code_view);
        mBtNextStep = (Button) findViewById(R.id.bt_next_step);
        mEtMobileClear = (ImageView) findViewById(R.id.et_mobile_clear);

    }

	@Override
    public void initDataFragment() {
        mEtMobile.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the phone text here, because this watcher is attached only to the phone
                // field.
                if (!TextUtils.isEmpty(s)){
                    mEtMobileClear.setVisibility(View.VISIBLE);
                    mEtMobileClear.setEnabled(true);
                }else {
                    mEtMobileClear.setVisibility(View.INVISIBLE);
                    mEtMobileClear.setEnabled(false);
                }
            }
        });
        mEtMobileClear.setOnClickListener(v -> mEtMobile.setText(""));

        // Both actions start disabled, because the watchers only enable them after an edit.
        mBtNextStep.setEnabled(false);
        mVerificationCodeView.getGainVerification().setEnabled(false);
        TextWatcher watcherText = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isPhone = RegularUtil.isPhone(mEtMobile.getText().toString());
                // The send-code action follows phone validity on every change, so it becomes
                // disabled again as soon as the phone becomes invalid.
                mVerificationCodeView.getGainVerification().setEnabled(isPhone);
                isVerificationCode = RegularUtil.isVerificationCode(mVerificationCodeView.getVerificationCode().getText().toString());
                // The widget's isGainVerificationCodeClick() must also return true, so a
                // well-formed code typed before any request still leaves the button disabled.
                boolean vcos = isPhone && isVerificationCode && mVerificationCodeView.isGainVerificationCodeClick();
                mBtNextStep.setEnabled(vcos);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        mEtMobile.addTextChangedListener(watcherText);
        mVerificationCodeView.getVerificationCode().addTextChangedListener(watcherText);

        // 获取验证码
        mVerificationCodeView.setVerificationListener(() ->
                OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class).onSendCode(mEtMobile.getText().toString(), "1"), this));

        // 下一步
        mBtNextStep.setOnClickListener(v -> {

            // Both values are read at click time, and the put calls come before load(4) so that
            // the loader already holds them when the next page reads them.
            String phone = mEtMobile.getText().toString();
            String verficationCode = mVerificationCodeView.getVerificationCode().getText().toString();
            LogUtil.e("下一步 phone = " + phone);

            ((LoginActivity) getActivity())
                    .getFragmentLoader()
                    .put(KEY_MOBILE, phone)
                    .put(KEY_VERIFICATION, verficationCode)
                    .load(4);
        });

    }

    /**
     * The response to the code request is not used.
     */
    @Override
    public void onSuccess(Object o) {
    }

    @Override
    public void onGotoLogin(String text) {
        // Starts LoginActivity again.
        LoginActivity.startActivity(mContext);
    }

    /**
     * Failures, including a failed code request, show no message.
     */
    @Override
    public void onFail(ResponeThrowable te) {
    }


    @Override
    public LifecycleProvider getLifecycleProvider() {
        // The fragment itself serves as the lifecycle provider for the requests.
        return this;
    }
}
