/*
 * Runs a three-page introduction: a ViewPager of GuideFragment pages, three dot views that mark
 * the current page, and an enter button that appears only on the last page. initData builds the
 * pages and the adapter. It wires a tap on each dot to jump to that page, and page swipes to the
 * same state update, then selects page 0. Tapping the enter button closes this screen and opens
 * MainActivity.
 */
package com.gardavik.online.activity.settings;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardavik.base.base.IPresenter;
import com.gardavik.online.R;
import com.gardavik.online.activity.MainActivity;
import com.gardavik.online.view.PrivacyPolicyDialog;
import com.gardavik.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：引导页
 */
public class GuideActivity extends BaseActivity {
    private ViewPager mGuideViewPager;
    private TextView mTvMonitorGuide;
    private TextView mTvMonitorGuide1;
    private TextView mTvMonitorGuide2;
    private TextView mTvMonitorGuide3;
    /**
     * Filled once by initFragment before the adapter is set; its size is the page count.
     */
    private List<GuideFragment> tabFragmentList = new ArrayList<>();

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        mTvMonitorGuide = findViewById(R.id.tv_monitor_guide);
        mTvMonitorGuide1 = findViewById(R.id.tv_monitor_guide1);
        mTvMonitorGuide2 = findViewById(R.id.tv_monitor_guide2);
        mTvMonitorGuide3 = findViewById(R.id.tv_monitor_guide3);
        mGuideViewPager = findViewById(R.id.guide_view_pager);
    }

    @Override
    public void initData() {
        // Constructed before the pages are set up; no reference to it is kept here.
        new PrivacyPolicyDialog(mContext, getSupportFragmentManager());
        initFragment();
        // Behavior value 1 lets only the visible page's fragment reach the resumed state.
        mGuideViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), 1) {
            @Override
            public Fragment getItem(int position) {
                return tabFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return tabFragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }
        });

        // Enter button; it is visible only on the last page.
        mTvMonitorGuide.setOnClickListener(v -> {
            finish();
            MainActivity.startActivity(this);
        });

        mTvMonitorGuide1.setOnClickListener(v -> {
            initTextViewState(0);
        });

        mTvMonitorGuide2.setOnClickListener(v -> {
            initTextViewState(1);
        });

        mTvMonitorGuide3.setOnClickListener(v -> {
            initTextViewState(2);
        });

        mGuideViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dots and the enter button in step with swipes. The nested
                // setCurrentItem targets the page that is already current, so it does not fire
                // this callback again.
                initTextViewState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the starting look; the dots have no state until this runs.
        initTextViewState(0);
    }

    /**
     * Moves the pager and restyles the dots. For example, 2 gives the backgrounds shape_guide0,
     * shape_guide0, shape_guide3 and shows the enter button. Positions outside 0 to 2 only move
     * the pager.
     */
    private void initTextViewState(int position) {
        mGuideViewPager.setCurrentItem(position);
        if (position == 0) {
            setTextMonitorGuide(R.drawable.shape_guide1, R.drawable.shape_guide0, R.drawable.shape_guide0, false);
        } else if (position == 1) {
            setTextMonitorGuide(R.drawable.shape_guide0, R.drawable.shape_guide2, R.drawable.shape_guide0, false);
        } else if (position == 2) {
            setTextMonitorGuide(R.drawable.shape_guide0, R.drawable.shape_guide0, R.drawable.shape_guide3, true);
        }
    }

    private void setTextMonitorGuide(int id1, int id2, int id3, boolean isFinalItem) {
        mTvMonitorGuide1.setBackgroundResource(id1);
        mTvMonitorGuide2.setBackgroundResource(id2);
        mTvMonitorGuide3.setBackgroundResource(id3);
        mTvMonitorGuide.setVisibility(isFinalItem ? View.VISIBLE : View.GONE);
    }

    /**
     * Types 0, 1 and 2 match the pager positions, so a page index is also its image type.
     */
    private void initFragment() {
        tabFragmentList.add(new GuideFragment(0));
        tabFragmentList.add(new GuideFragment(1));
        tabFragmentList.add(new GuideFragment(2));
    }
}
