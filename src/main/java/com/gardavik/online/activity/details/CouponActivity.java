/*
 * Shows the user's coupons in three tabs: unused, used and expired. Each tab is a CouponFragment
 * that receives its tab index. Tab labels come from the string array for the current locale type.
 * Each fragment reports the three counts through a callback, and the activity then appends each
 * count to its tab label.
 */
package com.gardavik.online.activity.details;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardavik.base.base.IPresenter;
import com.gardavik.online.R;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */
public class CouponActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Label arrays are added to mTabList in the order Chinese, French, Spanish, English. That
     * order must match the locale type numbers used as indexes.
     */
    private String[] tabs_zhong = new String[]{"未使用", "已使用", "已过期"};
    private String[] tabs_en = new String[]{"Unused", "Used", "Expired"};
    private String[] tabs_fr = new String[]{"Non utilisé", "Utilisé", "Expiré"};
    private String[] tabs_es = new String[]{"No se utiliza", "Usado", "Caducado"};
    private List<String[]> mTabList = new ArrayList<>();
    private List<CouponFragment> tabFragmentList = new ArrayList<>();

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_coupon;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_return).setOnClickListener(v -> backActivity());
        ImageView iv_mine_coupon = findViewById(R.id.iv_mine_coupon);
        LanguageUtils.setImageResource(iv_mine_coupon, R.mipmap.icon_mine_coupon, R.mipmap.icon_mine_coupon_fr, R.mipmap.icon_mine_coupon_es, R.mipmap.icon_mine_coupon_en);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);

        mTabList.add(tabs_zhong);
        mTabList.add(tabs_fr);
        mTabList.add(tabs_es);
        mTabList.add(tabs_en);
        // Locale types 0 to 2 pick their own array, and any higher value falls back to index 3,
        // the English labels. For example, type 5 picks English.
        String[] temp = mTabList.get(LanguageUtils.getCurrentLocaleType() < 3 ? LanguageUtils.getCurrentLocaleType() : 3);

        for (int i = 0; i < temp.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(temp[i]));
            // The loop index becomes the fragment's tab type, so tab 0 loads unused coupons, 1
            // used and 2 expired.
            tabFragmentList.add(new CouponFragment(i));
        }
        // Behavior value 1 is FragmentPagerAdapter's resume-only-current-fragment mode.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), 1) {
            @Override
            public Fragment getItem(int i) {
                return tabFragmentList.get(i);
            }

            @Override
            public int getCount() {
                return tabFragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Uses the same locale rule as initView, so the titles match the labels built
                // there.
                return mTabList.get(LanguageUtils.getCurrentLocaleType() < 3 ? LanguageUtils.getCurrentLocaleType() : 3)[position];
            }
        });
        mTabLayout.setupWithViewPager(mViewPager, false);
        for (int i = 0; i < tabFragmentList.size(); i++) {
            // Every fragment's callback updates all three tab labels, whichever tab delivered the
            // counts.
            tabFragmentList.get(i).setListCallBack((list) -> changeTabText(list));
        }
    }

    /**
     * A non-zero count is appended in brackets, and zero leaves the plain label. For example, 4
     * unused coupons gives "Unused(4)". The list index must stay below the number of tabs.
     */
    private void changeTabText(List<Integer> list) {
        String[] temp = mTabList.get(LanguageUtils.getCurrentLocaleType() < 3 ? LanguageUtils.getCurrentLocaleType() : 3);

        for (int i = 0, size = list.size(); i < size; i++) {
            int count = list.get(i);
            if (count != 0) {
                mTabLayout.getTabAt(i).setText(temp[i] + "(" + String.valueOf(count) + ")");
            } else {
                mTabLayout.getTabAt(i).setText(temp[i]);
            }
        }
    }
}
