/*
 * Screen that lists the user's goods in four status tabs and leads on to uploading new goods.
 * initView builds the tab labels in the current language, creates one GoodsManagerFragment per
 * status, and binds them through a ViewPager so that each page feeds its counts back to
 * changeTabText. changeTabText takes either full counts or per-tab changes and rewrites the tab
 * labels to match. The upload button runs gotoPublish, which checks the network, then login, then
 * whether the store is open, before opening the matching screen.
 */
package com.gardavik.online.activity.details;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardavik.base.base.IPresenter;
import com.gardavik.base.utils.NetworkUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.publish.PublishActivity;
import com.gardavik.online.activity.shop.OpenShopActivity;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.fragment.GoodsManagerFragment;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;
import com.gardavik.user.login.StoreUtil;
import com.gardavik.user.login.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品管理
 */
public class GoodsManagerActivity extends BaseActivity {
    private TitleView mTitleView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView mTvPublishGoods;

    /**
     * The four arrays must stay in the same tab order, because changeTabText uses a label's length
     * to find where the count starts.
     */
    private String[] tabs_zhong = new String[]{"在售", "审核中", "被驳回", "下架"};
    private String[] tabs_en = new String[]{"On sale", "Under review", "Rejected", "Off shelf"};
    private String[] tabs_fr = new String[]{"Disponible", "En train de examiner", "Rejeté", "Retirer de l'étagère"};
    private String[] tabs_es = new String[]{"En venta", "Bajo revisión", "Rechazado", "Fuera del catálogo"};

    private List<String[]> mTabList = new ArrayList<>();
    private List<GoodsManagerFragment> tabFragmentList = new ArrayList<>();


    @Override
    public int getContentView() {

        return R.layout.activity_goods_manager;
    }

    @Override
    public void initView() {
        mTitleView = findViewById(R.id.title_view);
        mTitleView.setCenterText(LanguageUtils.getTranslateText("我的商品", "Mes marchandises", "Mi producto", "My goods"));

        mTabLayout = findViewById(R.id.tab_layout);//实例化TabLayout
        mViewPager = findViewById(R.id.view_pager);//实例化ViewPager

        mTvPublishGoods = findViewById(R.id.tv_publish_goods);
        LanguageUtils.setTextView(mTvPublishGoods, "上传商品", "Poster des produits", "Adjuntar mercancías", "Upload goods");

        mTvPublishGoods.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                gotoPublish();
            }
        });


        // The add order fixes the index used below: 0 Chinese, 1 French, 2 Spanish, 3 English.
        mTabList.add(tabs_zhong);
        mTabList.add(tabs_fr);
        mTabList.add(tabs_es);
        mTabList.add(tabs_en);

        // Locale types from 3 upward are clamped to 3, so any locale past the first three gets the
        // English labels.
        int languageType = LanguageUtils.getCurrentLocaleType() < 3 ? LanguageUtils.getCurrentLocaleType() : 3;
        String[] tabs = mTabList.get(languageType);
        for (int i = 0; i < tabs.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabs[i]));
        }

        // Each fragment gets its Chinese status label, whatever the display language, and the
        // fragments follow the same order as the tabs.
        for (int i = 0; i < tabs_zhong.length; i++) {
            GoodsManagerFragment tabFragment = new GoodsManagerFragment(tabs_zhong[i]);
            tabFragmentList.add(tabFragment);
        }

        // With this behavior only the visible page reaches the resumed state, and the other pages
        // are held at started.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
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
                return tabs[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A restored fragment may be returned instead of the one from getItem.
                GoodsManagerFragment fragment = (GoodsManagerFragment) super.instantiateItem(container, position);
                fragment.setListCallBack(GoodsManagerActivity.this::changeTabText);
                tabFragmentList.set(position, fragment);
                return fragment;
            }
        };
        mViewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from getPageTitle. Passing false for autoRefresh
        // keeps later adapter changes from rebuilding them again, which would wipe the counts that
        // changeTabText wrote into the tab text.
        mTabLayout.setupWithViewPager(mViewPager, false);

        // Wires the freshly created fragments too, since instantiateItem only runs when a page is
        // attached.
        for (int i = 0; i < tabFragmentList.size(); i++) {
            GoodsManagerFragment fragment = tabFragmentList.get(i);
            fragment.setListCallBack(this::changeTabText);
        }

    }


    @Override
    public void initData() {

    }

    private void gotoPublish() {
        // Order of checks: with no network a toast is shown and nothing opens. A logged-in user
        // with an open store goes to publishing, one without a store goes to store opening, and
        // anyone else goes to login.
        if (!NetworkUtil.isNetConnected(mContext)) {
            ToastUtil.showNetError();
            return;
        }
        if (UserManager.getInstance().isLogin()) {
            if (StoreUtil.getInstance().isOpened()) {
                PublishActivity.startActivity(mContext, -6, "-1", null);
            } else {
                OpenShopActivity.startActivity(mContext);
            }
        } else {
            // 未登录，去登录
            LoginActivity.startActivity(mContext);
        }
    }

    //修改tab文案
    private void changeTabText(List<Integer> list) {
        int languageType = LanguageUtils.getCurrentLocaleType() < 3 ? LanguageUtils.getCurrentLocaleType() : 3;
        String[] tabs = mTabList.get(languageType);
        // A five-entry list is read as changes. Only the first four entries are applied, and
        // entries of 0 or -6 are skipped. For example, tab "在售(3)" with change -1 gives "在售(2)",
        // while a change of -3 gives "在售" with no count.
        if (list.size() == 5) {//按增量更新各tab的数量
            for (int i = 0; i < list.size() - 1; i++) {
                if (list.get(i) == -6 || list.get(i) == 0) {
                    continue;
                }
                String text = mTabLayout.getTabAt(i).getText().toString();
                // The count is parsed from just after the label and its "(" up to the first ")".
                // This only works while the tab text still begins with tabs[i] in the current
                // language.
                if (text.contains("(")) {
                    int index = text.indexOf(")");
                    int temp = list.get(i);
                    int currentNumber = Integer.parseInt(text.substring((tabs[i] + "(").length(), index)) + temp;
                    if (currentNumber > 0) {
                        mTabLayout.getTabAt(i).setText(tabs[i] + "(" + currentNumber + ")");
                    } else {
                        mTabLayout.getTabAt(i).setText(tabs[i]);
                    }
                } else {
                    // A tab that shows no count is set to 1 here, whatever the size of the change.
                    mTabLayout.getTabAt(i).setText(tabs[i] + "(1)");
                }
            }
        } else {
            // Any other list length is read as absolute counts, one per tab starting at index 0.
            // Zero shows the plain label. The list must not have more entries than there are tabs,
            // because getTabAt returns null past the last tab.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != 0) {
                    mTabLayout.getTabAt(i).setText(tabs[i] + "(" + String.valueOf(list.get(i)) + ")");
                } else {
                    mTabLayout.getTabAt(i).setText(tabs[i]);
                }
            }
        }
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }
}
