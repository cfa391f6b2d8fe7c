/*
 * Hosts a three-page market screen: a ViewPager of global, map and list fragments, with two text
 * tabs and a list icon that act as page selectors, plus a shared title text. Every page change
 * goes through initTextViewState, which selects the page, recolours the selectors and sets the
 * title; this covers tab taps, swipes and fragment callbacks. The map fragment reports a string
 * that either sends four values to the list page or becomes the title. Its lastStep() decides
 * whether back leaves the activity.
 */
package com.gardavik.online.activity.market;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardavik.base.base.IPresenter;
import com.gardavik.online.R;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class NewMarketActivity extends BaseActivity {

    private TextView mTvBaseMap, mTvBaseGlobal, mTvTitleView;
    private TitleView mTitleView;
    private ImageView mIvBaseList;
    private ViewPager mViewPager;
    /**
     * Order is the page index used everywhere else: 0 global, 1 map, 2 list, as added in
     * initFragment.
     */
    private List<BaseFragment> tabFragmentList = new ArrayList<>();
    private MarketMapFragment mMarketMapFragment;
    private MarketListFragment mMarketListFragment;
    private MarketGlobalFragment mMarketGlobalFragment;


    @Override
    public int getContentView() {
        return R.layout.activity_new_market;
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public void initView() {
        mTvBaseMap = findViewById(R.id.tv_base_map);
        mTvBaseGlobal = findViewById(R.id.tv_base_global);
        LanguageUtils.setTextView(mTvBaseGlobal, "全球", "Global", "Global", "Global");
        LanguageUtils.setTextView(mTvBaseMap, "中国", "Chine", "China", "China");
        mTitleView = findViewById(R.id.title_view);
        mTvTitleView = findViewById(R.id.tv_title_view);
        // The TitleView's own title is hidden, and mTvTitleView carries the title text instead;
        // both initTextViewState and the map callback write to it.
        mTitleView.setTitleVisibility(View.GONE);
        // The back arrow goes through setFragment rather than finishing directly, so the map page
        // can keep the user on this screen.
        mTitleView.getIvBack().setOnClickListener(v -> setFragment());
        mIvBaseList = findViewById(R.id.iv_base_list);
        mViewPager = findViewById(R.id.view_pager);
        // The adapter's getItem and getCount read tabFragmentList, so it must be filled before the
        // ViewPager asks for pages.
        initFragment();
    }

    /**
     * On the map page, leaves only when mMarketMapFragment.lastStep() returns true; otherwise it
     * stays and restores the default title from setContentText. On any other page it leaves at
     * once.
     */
    private void setFragment() {
        if (mViewPager.getCurrentItem() == 1) {
            if (mMarketMapFragment.lastStep()) {
                backActivity();
            } else {
                setContentText();
            }
        } else {
            backActivity();
        }
    }

    private void setContentText() {
        mTvTitleView.setText(LanguageUtils.getTranslateText("全国各大市场详情", "Détails des principaux marchés du pays", "Detalles de los principales mercados del país", "Nationwide major markets detials"));
    }

    /**
     * Same rule as setFragment, for the back key. While lastStep() is false, back on the map page
     * is consumed (returns true); other keys go on to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mViewPager.getCurrentItem() == 1) {
            if (mMarketMapFragment.lastStep()) {
                return super.onKeyDown(keyCode, event);
            } else {
                setContentText();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initFragment() {
        mMarketMapFragment = new MarketMapFragment();
        mMarketMapFragment.setValueCallBack(value -> {
            setTabFragment(value);
        });
        mMarketListFragment = new MarketListFragment();
        mMarketGlobalFragment = new MarketGlobalFragment();
        // The global fragment's value is ignored; any callback from it just switches to the map
        // page.
        mMarketGlobalFragment.setValueCallBack(value ->
                initTextViewState(1)
        );
        tabFragmentList.add(mMarketGlobalFragment);
        tabFragmentList.add(mMarketMapFragment);
        tabFragmentList.add(mMarketListFragment);
    }

    /**
     * A value with exactly four '='-separated parts, e.g. "a=b=c=d", switches to the list page and
     * passes the parts to requestData in order. Anything else, e.g. "a=b", is shown as the title.
     * String.split drops trailing empty parts, so "a=b=c=" yields three parts and also becomes the
     * title.
     */
    private void setTabFragment(String value) {
        String[] split = value.split("=");
        if (split.length == 4) {
            initTextViewState(2);
            mMarketListFragment.requestData(split[0], split[1], split[2], split[3]);
        } else {
            mTvTitleView.setText(value);
        }
    }

    @Override
    public void initData() {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment is resumed;
        // the others stay at most started.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int i) {
                return tabFragmentList.get(i);
            }

            @Override
            public int getCount() {
                return tabFragmentList.size();
            }
        });
        // Tab taps, swipes via onPageSelected, and fragment callbacks all funnel into
        // initTextViewState, so the selector styling and title stay in step with the page.
        mTvBaseGlobal.setOnClickListener(view -> initTextViewState(0));
        mTvBaseMap.setOnClickListener(view -> initTextViewState(1));
        mIvBaseList.setOnClickListener(view -> initTextViewState(2));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                initTextViewState(position);
            }


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the global page so its tab is highlighted and its title set.
        initTextViewState(0);
    }

    /**
     * Selects the page, then styles the selectors for it: the chosen text tab gets color_FF51B7,
     * the other gets text_hint_2, and the list icon switches between its default and selected
     * images. When the page actually changes, setCurrentItem fires onPageSelected, which calls
     * this method again with the same index, so the styling is applied twice.
     */
    private void initTextViewState(int index) {
        mViewPager.setCurrentItem(index);
        if (index == 0) {
            mTvBaseGlobal.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF51B7));
            mTvBaseMap.setTextColor(ContextCompat.getColor(mContext, R.color.text_hint_2));
            mIvBaseList.setImageResource(R.mipmap.icon_base_list_default);
            mTvTitleView.setText(LanguageUtils.getTranslateText("世界各国市场行情", "details des principal marches du pays", "Enciclopedia Nordvale", "Internattonal Major Markets Detials"));
        } else if (index == 1) {
            mTvBaseGlobal.setTextColor(ContextCompat.getColor(mContext, R.color.text_hint_2));
            mTvBaseMap.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF51B7));
            mIvBaseList.setImageResource(R.mipmap.icon_base_list_default);
            // Reuses the title the map fragment last reported when it has one; otherwise falls
            // back to the default title.
            if (TextUtils.isEmpty(mMarketMapFragment.getTitleText())) {
                setContentText();
            } else {
                mTvTitleView.setText(mMarketMapFragment.getTitleText());
            }
            // Leaving the global page closes the global fragment's popup.
            mMarketGlobalFragment.dismissPopupWindow();
        } else {
            mTvBaseGlobal.setTextColor(ContextCompat.getColor(mContext, R.color.text_hint_2));
            mTvBaseMap.setTextColor(ContextCompat.getColor(mContext, R.color.text_hint_2));
            mIvBaseList.setImageResource(R.mipmap.icon_base_list_selected);
            setContentText();
            mMarketGlobalFragment.dismissPopupWindow();
        }
    }
}
