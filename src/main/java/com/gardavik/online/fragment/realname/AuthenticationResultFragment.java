/*
 * Final step of real-name authentication. It shows a completion message, adding the name the first
 * step stored under "key.name" when present, and closes the host activity when the button is
 * tapped. It must be hosted by RealNameAuthenticationActivity, because it casts getActivity() to
 * that type to reach the shared fragment loader.
 */
package com.gardavik.online.fragment.realname;

import android.widget.Button;
import android.widget.TextView;

import com.gardavik.base.base.IPresenter;
import com.gardavik.online.R;
import com.gardavik.online.activity.RealNameAuthenticationActivity;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.language.LanguageUtils;

/**
 * 实名认证第三步: 认证结果, 显示第一步填写的姓名
 */
public class AuthenticationResultFragment extends BaseFragment<IPresenter> {
    private TextView mTvResult;
    private Button mBtFinish;

    @Override
    public int getContentView() {
        return R.layout.fragment_authentication_result;
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public void initView() {
        mTvResult = findViewById(R.id.tv_result);
        mBtFinish = findViewById(R.id.bt_finish);
        mBtFinish.setText(LanguageUtils.getConfirmText());
    }

    @Override
    public void initDataFragment() {
        // Reads the value IdCardNameFragment put into the loader; it is null when nothing was
        // stored under that key.
        Object name = ((RealNameAuthenticationActivity) getActivity()).getFragmentLoader().get("key.name");
        String result = LanguageUtils.getTranslateText("认证完成", "Authentification terminée", "Autenticación completada", "Authentication completed");
        // For example, with the name "Ana" in English this shows "Authentication completed: Ana".
        mTvResult.setText(name == null ? result : result + ": " + name);
        // Finishing the activity ends the whole flow rather than going back one step.
        mBtFinish.setOnClickListener(v -> getActivity().finish());
    }
}
