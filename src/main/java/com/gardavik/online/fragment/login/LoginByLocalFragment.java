/*
 * Shows a one-step login screen with an avatar, a formatted mobile number, and links to other
 * screens. All wiring happens in initDataFragment, which reads the views that initView has already
 * looked up. The close icon finishes the host activity. The alternative-login link switches the
 * host LoginActivity's fragment loader to index 1.
 */
package com.gardavik.online.fragment.login;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.StringUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.settings.BannerDetailActivity;
import com.gardavik.online.constants.AgreeOn;
import com.gardavik.online.presenter.MainPrecenter;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.widget.LoadingView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * 一键登录方式
 */
public class LoginByLocalFragment extends BaseFragment<MainPrecenter> implements MainPrecenter.MainUi {
    private LoadingView mLoadingView;
    private ImageView mIvClose;
    private RoundedImageView mRivAvatar;
    private TextView mTvLocalMobile;
    private Button mBtOneStepLogin;
    private TextView mTvOtherLoginType;
    private TextView mTvLoginAgree;

    @Override
    public int getContentView() {
        return R.layout.fragment_login_by_local_layout;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    @Override
    public void initView() {
        mLoadingView = findViewById(R.id.mLoadingView);
        mIvClose = findViewById(R.id.iv_close);
        mRivAvatar = findViewById(R.id.riv_avatar);
        mTvLocalMobile = findViewById(R.id.tv_local_mobile);
        mBtOneStepLogin = findViewById(R.id.bt_one_step_login);
        mTvOtherLoginType = findViewById(R.id.tv_other_login_type);
        mTvLoginAgree = findViewById(R.id.tv_login_agree);
    }

    @Override
    public void initDataFragment() {
        // Finishes the whole host activity, not only this fragment.
        mIvClose.setOnClickListener(v -> getActivity().finish());
        mRivAvatar.setImageResource(R.color.login_agree);
        // The number is passed through StringUtil.mobileAddPassword before it is displayed.
        mTvLocalMobile.setText(StringUtil.mobileAddPassword("13000000000"));
        mBtOneStepLogin.setOnClickListener(v -> {

        });
        // Casts the host to LoginActivity, so this fragment must only be attached to that activity
        // or the tap throws ClassCastException.
        mTvOtherLoginType.setOnClickListener(v -> ((LoginActivity) getActivity()).getFragmentLoader().load(1));
        // Opens the protocol page in BannerDetailActivity.
        mTvLoginAgree.setOnClickListener(v -> BannerDetailActivity.startActivity(mContext, AgreeOn.AGREE_ABOUT_PROTOCOL));
    }

    @Override
    public MainPrecenter onCreatePresenter() {
        return new MainPrecenter(this);
    }

    @Override
    public void onSuccess(Object loginResult) {

    }

    /**
     * Responds to a login-required result by starting LoginActivity again.
     */
    @Override
    public void onGotoLogin(String msg) {
        LoginActivity.startActivity(mContext);
    }

    @Override
    public void onFail(ResponeThrowable e) {

    }
}
