/*
 * Second step of real-name authentication. It shows translated title, hint and button text.
 * Tapping the button asks the host activity's fragment loader to load the step registered under
 * KEY_RESULT. The host must be RealNameAuthenticationActivity because of the cast in
 * initDataFragment.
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
 * 实名认证第二步: 人脸识别, 完成后进入结果页
 */
public class FaceDiscernFragment extends BaseFragment<IPresenter> {
    private Button mBtDiscern;

    @Override
    public int getContentView() {
        return R.layout.fragment_face_discern;
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvHint = findViewById(R.id.tv_hint);
        mBtDiscern = findViewById(R.id.bt_discern);
        tvTitle.setText(LanguageUtils.getTranslateText("人脸识别", "Reconnaissance faciale", "Reconocimiento facial", "Face recognition"));
        tvHint.setText(LanguageUtils.getTranslateText("请正对屏幕, 保持光线充足", "Faites face à l'écran dans un endroit bien éclairé", "Mire a la pantalla con buena luz", "Face the screen in good light"));
        // The button text is set in initView, while its click is wired in initDataFragment.
        mBtDiscern.setText(LanguageUtils.getTranslateText("开始识别", "Commencer", "Empezar", "Start"));
    }

    @Override
    public void initDataFragment() {
        // Throws ClassCastException if the fragment is hosted by any other activity. Nothing is
        // put into the loader here, so the result step only sees what the first step stored.
        mBtDiscern.setOnClickListener(v -> ((RealNameAuthenticationActivity) getActivity())
                .getFragmentLoader().load(RealNameAuthenticationActivity.KEY_RESULT));
    }
}
