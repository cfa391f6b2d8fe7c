/*
 * A single guide page that shows one of three images, chosen by its type.
 */
package com.gardavik.online.activity.settings;

import android.os.Bundle;
import android.widget.ImageView;

import com.gardavik.base.base.IPresenter;
import com.gardavik.online.R;
import com.gardavik.ui.base.BaseFragment;

public class GuideFragment extends BaseFragment<IPresenter> {

    private int mGuideType = -1;

    public GuideFragment() {
    }

    /**
     * Also stores the type in the arguments, so a fragment rebuilt through the no-argument
     * constructor still finds it.
     */
    public GuideFragment(int type) {
        this.mGuideType = type;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_guide;
    }

    @Override
    public void initView() {
        // Arguments are required here; an instance made with the empty constructor and given no
        // arguments has none to read. Types other than 0 to 2 leave the image unset.
        mGuideType = getArguments().getInt("type");
        ImageView ivGuideIcon = findViewById(R.id.iv_guide_icon);
        if (mGuideType == 0) {
            ivGuideIcon.setImageResource(R.mipmap.icon_guide1);
        } else if (mGuideType == 1) {
            ivGuideIcon.setImageResource(R.mipmap.icon_guide2);
        } else if (mGuideType == 2) {
            ivGuideIcon.setImageResource(R.mipmap.icon_guide3);
        }
    }

    @Override
    public void initDataFragment() {

    }
}
