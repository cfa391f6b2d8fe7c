/*
 * Shows the buyer's purchase orders as five swipeable status pages under a tab strip, with a
 * search icon that opens OrderSearchActivity. Tab titles come from four parallel label arrays,
 * picked by the current locale. Every page's fragment is keyed by the Chinese label, so its status
 * stays the same in every language. An optional tabType extra selects the page shown first.
 */
package com.gardavik.online.activity.order;

import android.content.Intent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardavik.base.base.IPresenter;
import com.gardavik.online.R;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.fragment.order.BuyOrderFragment;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity {

    private TitleView mTitleView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * The four label arrays are parallel: index i names the same status in each language. They
     * must keep equal length and order, since the adapter titles and the fragments share one
     * index.
     */
    private String[] tabs_zhong = {"全部", "待支付", "待发货", "待收货", "已完成"};
    private String[] tabs_en = {"All", "To be paid", "To be shipped", "To be received", "Completed"};
    private String[] tabs_fr = {"Tout", "à payer", "à expédier", " à réceptionner", "terminées"};
    private String[] tabs_es = {"Todos", "A pagar", "ser enviado", "ser recibido", "Completado"};
    /**
     * Holds the label arrays in the order Chinese, French, Spanish, English, which matches the
     * argument order of LanguageUtils.getTranslateText; initView fills the list and relies on that
     * order.
     */
    private List<String[]> mTabList = new ArrayList<>();
    private List<BuyOrderFragment> tabFragmentList = new ArrayList<>();
    private ImageView mIvSearchOrder;

    @Override
    public int getContentView() {
        return R.layout.activity_order;
    }

    @Override
    public void initView() {
        mTabList.add(tabs_zhong);
        mTabList.add(tabs_fr);
        mTabList.add(tabs_es);
        mTabList.add(tabs_en);
        mTitleView = findViewById(R.id.title_view);
        String centerText = LanguageUtils.getTranslateText("采购订单", "Ordre d'achat", "Ordenes de compra", "Purchase order");
        mTitleView.setCenterText(centerText);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        mIvSearchOrder = findViewById(R.id.iv_search_order);
        // The click reaches gotoOrderSearch through OnLoginClickListener's onLoginClick hook
        // rather than a plain onClick.
        mIvSearchOrder.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                gotoOrderSearch();
            }
        });
        int currentLocaleType = LanguageUtils.getCurrentLocaleType();
        // Locale types 0 to 2 index the list directly, and any higher value falls back to English
        // at index 3. For example, type 1 picks the French labels and type 7 the English ones.
        String[] tabs = mTabList.get(currentLocaleType < 3 ? currentLocaleType : 3);
        for (int i = 0; i < tabs.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabs[i]));
        }
        // Fragments get the Chinese label whatever the locale, so the status each page is built
        // with does not depend on the display language.
        for (int i = 0; i < tabs_zhong.length; i++) {
            tabFragmentList.add(new BuyOrderFragment(tabs_zhong[i]));
        }

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed;
        // neighbouring pages the pager keeps alive stay started.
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
                // Returns the same localized labels, so the tabs that setupWithViewPager builds
                // from the adapter keep the translated text.
                return tabs[position];
            }
        });
        mTabLayout.setupWithViewPager(mViewPager, false);

        // Bundle.getInt yields 0 when tabType is absent, so an intent carrying other extras still
        // opens the first, all-orders page. For example, tabType 2 opens the to-be-shipped page.
        if (getIntent() != null && getIntent().getExtras() != null) {
            int tabType = getIntent().getExtras().getInt("tabType");
            mViewPager.setCurrentItem(tabType);
        }

    }

    private void gotoOrderSearch() {
        Intent intent = new Intent(OrderActivity.this, OrderSearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void initData() {
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }


}
