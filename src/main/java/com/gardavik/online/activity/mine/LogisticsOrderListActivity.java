/*
 * Shows logistics orders in a ViewPager whose pages depend on whether the user is a logistics
 * company. initData asks the presenter for that flag. onSuccess passes it to initPage, and onFail
 * calls initPage(0). A company gets three pages, order types 0, 1 and 2, with a tab header and a
 * create-order action; any other user gets a single page of type 1 with the header hidden. Tab
 * taps and swipes both go through initToState, which keeps underline, text colour and current page
 * in step.
 */
package com.gardavik.online.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.BaseCommonModel;
import com.gardavik.online.presenter.BaseCommonPresenter;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * desc 物流订单的列表页；
 */
public class LogisticsOrderListActivity extends BaseActivity<BaseCommonPresenter> implements BaseCommonPresenter.BaseCommonUi {

    private TitleView mTitleView;
    private ConstraintLayout mConHead;
    private TextView mTvTo1,mTvTo2, mTvTo3, mTvViewTo1,mTvViewTo2, mTvViewTo3;
    private ViewPager mViewPager;
    /**
     * Pages backing the pager adapter; initPage fills it before setting the adapter, and each
     * index equals the tab state 0..2 used by initToState.
     */
    private List<LogisticsOrderListFragment> tabFragmentList = new ArrayList<>();

    @Override
    public BaseCommonPresenter onCreatePresenter() {
        return new BaseCommonPresenter(this);
    }

    @Override
    public void initView() {
        mTitleView = findViewById(R.id.title_view);
        mConHead = findViewById(R.id.con_head);
        mTvTo1 = findViewById(R.id.tv_to1);
        mTvViewTo1 = findViewById(R.id.tv_view_to1);
        mTvTo2 = findViewById(R.id.tv_to2);
        mTvTo3 = findViewById(R.id.tv_to3);
        mTvViewTo2 = findViewById(R.id.tv_view_to2);
        mTvViewTo3 = findViewById(R.id.tv_view_to3);
        mViewPager = findViewById(R.id.view_pager);
    }

    /**
     * 创建订单；
     */
    private void createLogisticsOrder() {
        gotoActivity(mContext, CreateLogisticsOrderActivity.class);
    }

    @Override
    public void initData() {
        mPresenter.isLogisticsCompanies();
    }

    @Override
    public void onSuccess(ObjectResult datas) {
        // The instanceof test is false for null, so only a BaseCommonModel result reaches
        // initPage.
        if (datas != null && datas instanceof BaseCommonModel) {
            initPage(((BaseCommonModel) datas).getIslogisticsCompanies());
        }
    }

    private void initPage(int isCompanies) {
        // Only the value 1 counts as a company; 0 (also forced by onFail) or any other value gives
        // the single-page layout.
        if (isCompanies == 1) {//是物流公司，显示顶部的分类标签；
            mConHead.setVisibility(View.VISIBLE);
            mTitleView.setRightText("创建物流订单");
            mTitleView.setRightOnClickListener(v -> createLogisticsOrder());
            initTabFragment();
        } else {//不是物流公司，
            mConHead.setVisibility(View.GONE);
            // Non-company view: identity type 0, order type 1.
            tabFragmentList.add(new LogisticsOrderListFragment(0,1));
        }

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed. The adapter
        // reads tabFragmentList directly, giving a count of 3 or 1.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return tabFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return tabFragmentList.size();
            }
        });

        // Keeps the header in step when the user swipes instead of tapping a tab.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                initToState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // initPage sets the header visibility just above, so in the single-page layout these calls
        // attach no listeners.
        initClick(mTvTo1,0);
        initClick(mTvTo2,1);
        initClick(mTvTo3,2);
    }

    /**
     * pState is the page index the tab selects; nothing is attached when the header is hidden.
     */
    private void initClick(TextView textView,int pState) {
        if (mConHead.getVisibility() != View.VISIBLE) return;
        textView.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                initToState(pState);
            }
        });
    }

    /**
     * For state 1: only the second underline shows, the second label turns colorPrimary, the
     * others text_common, and the pager moves to page 1. A tap applies this once, and the
     * resulting page change applies it again with the same value.
     */
    private void initToState(int state){
        mTvViewTo1.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        mTvViewTo2.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        mTvViewTo3.setVisibility(state == 2 ? View.VISIBLE : View.GONE);

        mTvTo1.setTextColor(ContextCompat.getColor(mContext, state == 0 ? R.color.colorPrimary : R.color.text_common));
        mTvTo2.setTextColor(ContextCompat.getColor(mContext, state == 1 ? R.color.colorPrimary : R.color.text_common));
        mTvTo3.setTextColor(ContextCompat.getColor(mContext, state == 2 ? R.color.colorPrimary : R.color.text_common));

        mViewPager.setCurrentItem(state);
    }

    private void initTabFragment() {
        // Company tabs in header order: identity type 1 with order types 0, 1 and 2.
        tabFragmentList.add(new LogisticsOrderListFragment(1,0));
        tabFragmentList.add(new LogisticsOrderListFragment(1,1));
        tabFragmentList.add(new LogisticsOrderListFragment(1,2));
    }

    @Override
    public void onGotoLogin(String msg) {
        // Session expired: open login and close this list.
        LoginActivity.startActivity(mContext);
        finish();
    }

    @Override
    public void onFail(ResponeThrowable error) {
        // A failed company check falls back to the non-company single page rather than leaving the
        // pager empty.
        initPage(0);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_logistics_order_list;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

}
