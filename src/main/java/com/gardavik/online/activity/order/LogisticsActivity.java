/*
 * Shows a paged logistics list for the id passed in the "commodity_id" extra. The "orderType"
 * extra picks the source: 1 uses getOrderList and reads getLogisticsList, and any other value uses
 * getSellerLogisticsList and reads getOrderLogisticList. Pull-to-refresh sets mPageNumber back to
 * 1, and load-more requests the current mPageNumber. onSuccess replaces the items on the first
 * page, appends them on later pages and advances the page counter after every successful response.
 * onFail only ends the loading, refresh and load-more states.
 */
package com.gardavik.online.activity.order;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.PagingHelper;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.adapter.order.LogisticsAdapter;
import com.gardavik.online.model.pay.LogisticsModel;
import com.gardavik.online.presenter.LogisticsPresenter;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.CustomRefreshLayout;
import com.gardavik.ui.widget.LoadingView;
import com.gardavik.ui.widget.TitleView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

public class LogisticsActivity extends BaseActivity<LogisticsPresenter> implements LogisticsPresenter.LogisticsUi {

    /**
     * Extra key for the id, shared by startActivity and initView.
     */
    private static String KEY_ID = "commodity_id";
    private CustomRefreshLayout mCustomRefreshLayout;
    private LoadingView mLoadingView;
    private RecyclerView mDataRecyclerView;
    private LogisticsAdapter mLogisticsAdapter;
    private List<LogisticsModel.LogisticsListModel> mLogisticsModelList = new ArrayList<>();
    /**
     * Next page to request: starts at 1, goes up after each successful response and is reset by
     * pull-to-refresh.
     */
    private int mPageNumber = 1;
    private int mCommodityId;

    public static void startActivity(Context context, int commodity_id,int type) {
        context.startActivity(new Intent(context, LogisticsActivity.class)
                .putExtra(KEY_ID, commodity_id).putExtra("orderType",type));
    }

    @Override
    public LogisticsPresenter onCreatePresenter() {
        return new LogisticsPresenter(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_logistics;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    @Override
    public void initData() {
        loadData();
    }

    private int mType;

    @Override
    public void initView() {
        mCommodityId = getIntent().getIntExtra(KEY_ID, -1);
        // -1 is the default for a missing extra, so the screen shows a toast and closes before any
        // view setup.
        if (mCommodityId == -1) {
            ToastUtil.show(LanguageUtils.getLoadFailPrompt("数据获取失败,请稍候重试"));
            finish();
            return;
        }

        TitleView tv = findViewById(R.id.title_view);
        tv.setCenterText(LanguageUtils.getTranslateText("物流列表", "Liste logistique", "Lista de logística", "Logistics list"));

        // Without the extra the default is -1, which takes the seller branch in loadData and
        // onSuccess.
        mType = getIntent().getIntExtra("orderType",-1);
        mCustomRefreshLayout = findViewById(R.id.custom_refreshLayout);
        mLoadingView = findViewById(R.id.loading_view);
        mDataRecyclerView = findViewById(R.id.data_recycler_view);

        mCustomRefreshLayout.setEnableLoadMore(true);
        mCustomRefreshLayout.setEnableRefresh(true);
        mDataRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mLogisticsAdapter = new LogisticsAdapter(mLogisticsModelList);
        mDataRecyclerView.setAdapter(mLogisticsAdapter);
        mCustomRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes onSuccess treat the reply as a first page and replace the
                // list.
                mPageNumber = 1;
                loadData();
            }
        });
    }

    private void loadData() {
        // Only type 1 uses the order request; every other value uses the seller request.
        if(mType == 1){
            mPresenter.getOrderList(mCommodityId + "","4",mPageNumber + "");
        }else {
            mPresenter.getSellerLogisticsList(mCommodityId + "","4",mPageNumber + "");
        }
    }

    @Override
    public void onSuccess(Object object) {
        // Responses of any other type are ignored, and the page counter is not advanced.
        if (object instanceof LogisticsModel) {
            LogisticsModel logisticsModel = (LogisticsModel) object;
            List<LogisticsModel.LogisticsListModel> list ;
            if(mType == 1) {
                list = logisticsModel.getLogisticsList();
            }else {
                list = logisticsModel.getOrderLogisticList();
            }
            boolean isDataListEmpty = list == null || list.isEmpty();
            // The full-screen loading view is resolved only while it is still showing, so it
            // changes only on the first reply.
            if (mLoadingView.isShow()) {
                if (isDataListEmpty) {
                    mLoadingView.showEmpty();
                } else {
                    mLoadingView.hide();
                }
            }

            if (PagingHelper.isFirstPage(mPageNumber)) {
                // An empty first page leaves the existing items in place and ends the refresh as
                // failed.
                if (!isDataListEmpty) {
                    if (mLogisticsModelList != null && mLogisticsModelList.size() > 0) {
                        mLogisticsModelList.clear();
                    }
                    mCustomRefreshLayout.setEnableLoadMore(true);
                    mCustomRefreshLayout.setEnableRefresh(true);
                    mLogisticsModelList.addAll(list);
                    mLogisticsAdapter.setDataListNotify(mLogisticsModelList);
                }
                mCustomRefreshLayout.finishRefresh(!isDataListEmpty);
            } else {
                // An empty later page marks the list as having no more data instead of appending.
                if (isDataListEmpty) {
                    mCustomRefreshLayout.setNoMoreData(true);
                } else {
                    mLogisticsModelList.addAll(list);
                    mLogisticsAdapter.setDataListNotify(mLogisticsModelList);
                    mCustomRefreshLayout.finishLoadMore(true);
                }
            }
            // Advances even after an empty page, e.g. an empty page 3 still sets the next request
            // to page 4.
            mPageNumber = mPageNumber + 1;
        }
    }

    @Override
    public void onGotoLogin(String message) {
        LoginActivity.startActivity(mContext);
    }

    @Override
    public void onFail(ResponeThrowable throwable) {
        if (EmptyUtil.isEmpty(this)) return;
        if (mLoadingView.isShow()) {
            mLoadingView.hide();
        }
        // The page counter is left unchanged on failure, so the next load asks for the same page
        // again.
        if (PagingHelper.isFirstPage(mPageNumber)) {
            mCustomRefreshLayout.finishRefresh(false);
        }
        mCustomRefreshLayout.finishLoadMore(false);
    }
}
