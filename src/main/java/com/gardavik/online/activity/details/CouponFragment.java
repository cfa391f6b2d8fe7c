/*
 * Loads and lists the coupons for a single tab type through CouponPresenter, with pull-to-refresh
 * and no paging. The first load happens when the fragment becomes visible while its list is still
 * empty. Each response also passes the unused, used and expired counts to the listener set by the
 * host activity, even when this tab's own list is empty. Tapping a coupon's rule opens a
 * CouponRuleDialog.
 */
package com.gardavik.online.activity.details;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.model.day.BaseDataListModel;
import com.gardavik.online.presenter.CouponPresenter;
import com.gardavik.online.view.CouponRuleDialog;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.widget.CustomRefreshLayout;
import com.gardavik.ui.widget.LoadingView;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends BaseFragment<CouponPresenter> implements CouponPresenter.CouponUi {
    private List<CouponModel> mCouponList = new ArrayList<>();
    private CustomRefreshLayout mCustomRefreshLayout;
    private RecyclerView mRecDatatList;
    private LoadingView mLoadingView;
    private CouponStateAdapter mCouponStateAdapter;
    // 标页tab
    private int mTabType = 0;
    private IByValueCallBack<List<Integer>> mListCallBack;

    public CouponFragment() {
    }

    /**
     * The tab type is also saved in the arguments, so a fragment rebuilt through the no-argument
     * constructor gets it back in initView.
     */
    public CouponFragment(int tabType) {
        this.mTabType = tabType;
        Bundle bundle = new Bundle();
        bundle.putInt("tabType", tabType);
        setArguments(bundle);
    }

    @Override
    public CouponPresenter onCreatePresenter() {
        return new CouponPresenter(this);
    }

    public void setListCallBack(IByValueCallBack<List<Integer>> listCallBack) {
        this.mListCallBack = listCallBack;
    }

    @Override
    public void initView() {
        // Reads the tab type from the arguments rather than the field, so the value survives
        // recreation.
        mTabType = getArguments().getInt("tabType");
        mLoadingView = ((LoadingView) findViewById(R.id.loading_view));
        mCustomRefreshLayout = ((CustomRefreshLayout) findViewById(R.id.custom_refresh_layout));
        mRecDatatList = ((RecyclerView) findViewById(R.id.rec_data_list));
        // Only refresh is enabled, and each refresh reloads this tab's whole list.
        mCustomRefreshLayout.setEnableLoadMore(false);
        mCustomRefreshLayout.setOnRefreshListener(refreshLayout -> mPresenter.getCouponList(mTabType));
        mRecDatatList.setLayoutManager(new LinearLayoutManager(mContext));
        mCouponStateAdapter = new CouponStateAdapter(mCouponList);
        mCouponStateAdapter.setByValueCallBack(i -> showRuleDialog(i));
        mRecDatatList.setAdapter(mCouponStateAdapter);
    }

    private void showRuleDialog(String rule) {
        new CouponRuleDialog(1, mContext, getActivity().getSupportFragmentManager(), rule);
    }

    @Override
    public void onVisible(boolean isVisible) {
        super.onVisible(isVisible);
        if (isVisible) {
            // Loads only while nothing is cached, so later visits show the existing list until the
            // user refreshes.
            if (mCouponList != null && mCouponList.size() == 0) {
                mPresenter.getCouponList(mTabType);
                mLoadingView.showLoading();
            }
        }
    }

    @Override
    public void onSuccess(BaseDataListModel baseDataListModel) {
        // Counts are passed on before the empty check, so tab labels update even when this tab has
        // no coupons.
        setTabData(baseDataListModel);
        if (baseDataListModel == null || !baseDataListModel.isListNotEmpty(baseDataListModel.getCouponList())) {
            failShow();
            return;
        }
        mCustomRefreshLayout.setVisibility(View.VISIBLE);
        mLoadingView.hide();
        mCustomRefreshLayout.finishRefresh(true);
        mCouponList.clear();
        mCouponList.addAll(baseDataListModel.getCouponList());
        mCouponStateAdapter.setDataListNotify(mCouponList);
    }

    private void setTabData(BaseDataListModel baseDataListModel) {
        if (baseDataListModel == null) {
            return;
        }
        List<Integer> temp = new ArrayList<>();
        temp.add(isGreaterThanZero(baseDataListModel.getUnUsedCount()));
        temp.add(isGreaterThanZero(baseDataListModel.getUsedCount()));
        temp.add(isGreaterThanZero(baseDataListModel.getExpiredCount()));
        // Sends exactly three counts, in the order unused, used, expired, to match the tab order.
        if (temp.size() == 3 && mListCallBack != null) {
            mListCallBack.onByValueObject(temp);
        }
    }

    /**
     * Clamps negative counts to zero. For example, -1 becomes 0, which changeTabText then shows as
     * the plain label.
     */
    private Integer isGreaterThanZero(int i) {
        return Math.max(i, 0);
    }

    @Override
    public void onGotoLogin(String s) {
        LoginActivity.startActivity(mContext);
        // Also finishes the host activity, so returning from login does not land on this screen.
        getActivity().finish();
    }

    @Override
    public void onFail(ResponeThrowable throwable) {
        failShow();
    }

    /**
     * Ends a running refresh as failed, then hides the list and shows the empty state.
     */
    private void failShow() {
        mCustomRefreshLayout.finishRefresh(false);
        mCustomRefreshLayout.setVisibility(View.GONE);
        mLoadingView.showEmpty(LoadingView.Level.EMPTY_ORDER_ALIGN);
    }


    @Override
    public void initDataFragment() {

    }

    @Override
    public int getContentView() {
        return R.layout.fragment_coupon;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }
}
