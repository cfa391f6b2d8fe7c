/*
 * Shows supply orders as four swipeable status pages under a tab strip, with no pending-payment
 * status. An optional userId extra is handed to every page's SellOrderFragment together with that
 * page's Chinese status label. The tab titles come from the label array for the current locale.
 */
package com.gardavik.online.activity.order;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardavik.base.base.IPresenter;
import com.gardavik.online.R;
import com.gardavik.online.fragment.order.SellOrderFragment;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class SellOrderActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private TitleView mTitleView;
    private ViewPager mViewPager;
    /**
     * The four arrays are parallel by index and must keep the same length and order, because
     * titles and fragments are matched by position.
     */
    private String[] tabs_zhong = {"全部", "待发货", "待收货", "已完成"};
    private String[] tabs_en = {"All", "To be shipped", "To be received", "Completed"};
    private String[] tabs_fr = {"Tout", "à expédier", " à réceptionner", "terminées"};
    private String[] tabs_es = {"Todos", "ser enviado", "ser recibido", "Completado"};
    private List<String[]> mTabList = new ArrayList<>();
    private List<SellOrderFragment> tabFragmentList = new ArrayList<>();
    /**
     * Stays empty unless the intent carries extras. If extras exist without userId,
     * Bundle.getString returns null, and that null reaches the fragments.
     */
    private String mUserId = "";

    @Override
    public int getContentView() {
        return R.layout.activity_sell_order;
    }

    @Override
    public void initView() {
        mTitleView = findViewById(R.id.title_view);
        String centerText = LanguageUtils.getTranslateText("供应订单", "Commande d'approvisionnement", "Pedidos de aprovisionamiento", "Supply order");
        mTitleView.setCenterText(centerText);
        Bundle extras = getIntent().getExtras();
        if (getIntent() != null && getIntent().getExtras() != null) {
           mUserId = extras.getString("userId");
        }

        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        mTabList.add(tabs_zhong);
        mTabList.add(tabs_fr);
        mTabList.add(tabs_es);
        mTabList.add(tabs_en);
        int currentLocaleType = LanguageUtils.getCurrentLocaleType();
        // Same locale rule as the purchase screen: types 0 to 2 pick Chinese, French or Spanish,
        // and anything higher picks English. For example, type 3 gives the English labels.
        String[] tabs = mTabList.get(currentLocaleType < 3 ? currentLocaleType : 3);
        for (int i = 0; i < tabs.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabs[i]));
        }
        // Every fragment gets the Chinese label and the same user id, so a page's status key and
        // user do not depend on the display language.
        for (int i = 0; i < tabs_zhong.length; i++) {
            tabFragmentList.add(new SellOrderFragment(tabs_zhong[i],mUserId));
        }

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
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
                // Titles come from the localized array, whose four entries line up with the four
                // fragments by index.
                return tabs[position];
            }
        });
        // Passing false as autoRefresh means the tabs are not rebuilt if the adapter later reports
        // a data change; the page list here is fixed once built.
        mTabLayout.setupWithViewPager(mViewPager, false);

    }

    @Override
    public void initData() {
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }


}
