/*
 * Shows one paged list of logistics orders for an identity type and an order type, using a refresh
 * and load-more layout backed by the presenter. mPageNumber drives paging: page 1 replaces the
 * list, later pages append, and each non-empty success advances it. onVisible loads the first page
 * when the fragment becomes visible with nothing loaded. It also resets to page 1 when the
 * "isRefreshLogistics" preference flag is set. Tapping a row opens LogisticsOrderDetailActivity
 * with the order id and payable amount.
 */
package com.gardavik.online.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.online.R;
import com.gardavik.online.adapter.day.LogisticsOrderAdapter;
import com.gardavik.online.model.day.BaseDataListModel;
import com.gardavik.online.model.day.LogisticsOrderModel;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.widget.CustomRefreshLayout;
import com.gardavik.ui.widget.LoadingView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

 public class LogisticsOrderListFragment extends BaseFragment<JoinLogisticsPresenter> implements JoinLogisticsPresenter.JoinLogisticsUi {

    private CustomRefreshLayout mCustomRefreshLayout;
    private RecyclerView mRecDataList;
    private LoadingView mLoadingView;
    private List<LogisticsOrderModel> mLogisticsOrderList = new ArrayList<>();
    private LogisticsOrderAdapter mLogisticsOrderAdapter;

    /**
     * Order category sent with every list request; the activity uses 0..2 for company tabs and 1
     * for the single page.
     */
    private int mType = 1;
    private int mIdentityType = 1;//1物流公司  0其他；
    /**
     * Next page to request; 1 also means nothing is loaded yet, which onVisible and failShow rely
     * on.
     */
    private int mPageNumber = 1;

    /**
     * The system needs a no-argument constructor to recreate the fragment; the saved arguments
     * bundle then supplies the values.
     */
    public LogisticsOrderListFragment() {
    }

    /**
     * Values go into both the fields and the arguments; initView reads them back from the
     * arguments, so those win after recreation.
     */
    public LogisticsOrderListFragment(int identityType,int type) {
        this.mIdentityType = identityType;
        this.mType = type;
        Bundle bundle = new Bundle();
        bundle.putInt("identityType", identityType);
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    @Override
    public void onSuccess(BaseDataListModel getData) {
        if (getData instanceof BaseDataListModel) {
            // A null or empty list is handled the same as a failed request.
            if (getData != null && getData.isListNotEmpty(getData.getLogisticsOrderList())) {
                showContent(true);
                // Page 1 clears old rows and ends the refresh spinner; later pages end the
                // load-more spinner instead.
                if (mPageNumber == 1) {
                    mLogisticsOrderList.clear();
                    mCustomRefreshLayout.finishRefresh(true);
                } else {
                    mCustomRefreshLayout.finishLoadMore(true);
                }
                mLogisticsOrderList.addAll(getData.getLogisticsOrderList());
                mLogisticsOrderAdapter.setDataListNotify(mLogisticsOrderList);
                // Advanced only after a non-empty page, so a failed load-more retries the same
                // page number.
                mPageNumber++;
            } else {
                failShow();
            }
        }
    }

    @Override
    public void onFail(ResponeThrowable error) {
        /*如果当前的fragment已经被释放了，就不在执行了；*/
        if (EmptyUtil.isEmpty(this)) return;
        failShow();
    }

    private void failShow() {
        // On the first page the list is cleared and the empty view shown; on later pages loaded
        // rows stay and the layout reports no more data.
        if (mPageNumber == 1) {
            if (mLogisticsOrderList.size() > 0) mLogisticsOrderList.clear();
            showContent(false);
        } else {
            mLoadingView.hide();
            mCustomRefreshLayout.setNoMoreData(true);
        }
    }

    private void showContent(boolean isData) {
        if (isData) {
            mCustomRefreshLayout.setVisibility(View.VISIBLE);
            mLoadingView.hide();
        } else {
            mCustomRefreshLayout.setVisibility(View.GONE);
            // The empty view gets a no-op retry action.
            mLoadingView.showEmpty(LoadingView.Level.EMPTY_PRODUCT, view -> {});
        }
    }

    @Override
    public JoinLogisticsPresenter onCreatePresenter() {
        return new JoinLogisticsPresenter(this);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_logistics_order;
    }

    @Override
    public void initView() {
        // Reads identity and order type from the arguments set by the two-argument constructor.
        mIdentityType = getArguments().getInt("identityType");
        mType = getArguments().getInt("type");
        mCustomRefreshLayout = findViewById(R.id.custom_refresh_layout);
        mRecDataList = findViewById(R.id.rec_data_list);
        mLoadingView = findViewById(R.id.loading_view);

        mCustomRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // mPageNumber already holds the next page, so load-more needs no increment here.
                mPresenter.getLogisticsOrderList(mPageNumber, mIdentityType,mType);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset so onSuccess replaces the list instead of appending.
                mPageNumber = 1;
                mPresenter.getLogisticsOrderList(mPageNumber, mIdentityType,mType);
            }
        });

        initRecView();
    }

    private void initRecView() {
        mRecDataList.setLayoutManager(new LinearLayoutManager(mContext));
        mLogisticsOrderAdapter = new LogisticsOrderAdapter(mLogisticsOrderList);
        mLogisticsOrderAdapter.setByValueCallBack(integer -> {
            gotoDetail(integer);
        });
        mRecDataList.setAdapter(mLogisticsOrderAdapter);
    }

    private void gotoDetail(int position) {
        // Ignores positions beyond the current list, which can happen when the list shrank after a
        // refresh.
        if (position < mLogisticsOrderList.size()) {
            Intent intent = new Intent(getActivity(), LogisticsOrderDetailActivity.class);
            Bundle bundle = new Bundle();
            // The id is turned into a String by concatenation; both keys match what
            // LogisticsOrderDetailActivity reads.
            bundle.putString("logisticsOrderId", mLogisticsOrderList.get(position).getLogisticsOrderId() + "");
            bundle.putDouble("payMoney",mLogisticsOrderList.get(position).getPostPreferentialAmount());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onVisible(boolean ischeck) {
        super.onVisible(ischeck);
        if (ischeck) {
            // Loads only when nothing is loaded yet, so returning to a filled tab keeps its rows.
            if (mPageNumber == 1) mPresenter.getLogisticsOrderList(mPageNumber, mIdentityType,mType);
            if (SharePreferenceUtil.getBoolean("isRefreshLogistics",false)){
                // When still on page 1 the request above already ran, so the reset reloads only a
                // list that had paged further.
                if (mPageNumber > 1){
                    mPageNumber = 1;
                    mPresenter.getLogisticsOrderList(mPageNumber, mIdentityType,mType);
                }
                // The first visible fragment to read the flag clears it, so other pages do not see
                // it.
                SharePreferenceUtil.setBoolean("isRefreshLogistics",false);
            }
        }
    }

     @Override
     public void initDataFragment() {

     }

     @Override
    public void onGotoLogin(String msg) {

    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

}
