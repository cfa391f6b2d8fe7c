/*
 * Shows a paged list of featured stores fetched through FineShopListPresenter and lets the user
 * follow or unfollow a store from its row. initView wires the views and a refresh layout whose
 * pull-to-refresh and load-more both start disabled. initData builds the adapter and requests page
 * 1. The presenter answers through onSuccess or onFail, which share pageNumber: each success
 * advances it, a refresh resets it to 1 after saving the old value in pageBeforeRefresh, and a
 * failed refresh restores that value. Follow taps arrive from the adapter as a dash-separated
 * string, go straight to ShopApi, and patch only the tapped row on success.
 */
package com.gardavik.online.activity.shop;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.UI;
import com.gardavik.base.face.OnRvItemListener;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.PagingHelper;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.adapter.FineShopListAdapter;
import com.gardavik.online.constants.ShopApi;
import com.gardavik.online.model.BaseEmptyModel;
import com.gardavik.online.model.StoreEntity;
import com.gardavik.online.presenter.FineShopListPresenter;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.CustomRefreshLayout;
import com.gardavik.ui.widget.LoadingView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.List;

/**
 * 功能：精品店铺列表页面
 */
public class FineShopListActivity extends BaseActivity<FineShopListPresenter>
        implements FineShopListPresenter.FineShopListUi {

    private ImageView mIvBack;
    private RecyclerView mRecDataList;
    private LoadingView mLoadingView;
    private CustomRefreshLayout mMCustomRefreshLayout;
    private FineShopListAdapter mAdapter;

    //***************************数据处理***************************
    private int pageNumber = 1; //默认加载第一页
    /**
     * Page number saved when a pull-to-refresh starts, so onFail can put pageNumber back if
     * reloading page 1 fails and load-more continues where it stopped.
     */
    private int pageBeforeRefresh = 1;

    @Override
    public FineShopListPresenter onCreatePresenter() {
        return new FineShopListPresenter(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_fine_shop_list;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    @Override
    public void initView() {
        setStatusBarBackGround(getResources().getColor(R.color.colorFine));

        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(v -> {
            backActivity();
        });
        ImageView mFreeTitleImg = findViewById(R.id.iv_01);
        LanguageUtils.setImageResource(mFreeTitleImg,
                R.mipmap.ic_fine_icon,
                R.mipmap.ic_fine_icon_fr,
                R.mipmap.ic_fine_icon_es,
                R.mipmap.ic_fine_icon_en);

        mRecDataList = findViewById(R.id.rec_data_list);
        mRecDataList.setLayoutManager(new LinearLayoutManager(mContext));

        mLoadingView = findViewById(R.id.loading_view);

        mMCustomRefreshLayout = findViewById(R.id.custom_refresh_layout);
        // Both gestures stay off until a first page returns data, which is when onSuccess enables
        // them, so an empty or failed first load offers neither.
        mMCustomRefreshLayout.setEnableRefresh(false);
        mMCustomRefreshLayout.setEnableLoadMore(false);
        mMCustomRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNumber already points one past the last page received, because onSuccess
                // increments it after each response.
                mPresenter.getFineShopList(pageNumber);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Example: after pages 1 to 3 have loaded, pageNumber is 4; refresh saves 4 here
                // and requests page 1, and if that fails onFail restores 4.
                pageBeforeRefresh = pageNumber;
                pageNumber = 1;
                mPresenter.getFineShopList(pageNumber);
            }
        });

    }

    /**
     * Splits the adapter's string on "-"; a three-part string is read as row position, store id
     * and the store's current follow flag. "true" unfollows and "false" follows, so "2-15-true"
     * unfollows store 15 and refreshes row 2; any other third part is ignored.
     */
    private void gotoOperation(String imgResource) {
        String[] split = imgResource.split("-");
        if (split.length == 2) {

        } else if (split.length == 3) {
            if ("true".equals(split[2])) {
                cancelAttStore(split[0], split[1]);
            } else if ("false".equals(split[2])) {
                attStore(split[0], split[1]);
            }
        }
    }

    /**
     * 取消关注店铺
     */
    private void cancelAttStore(String position, String storeId) {
        showLoading(LanguageUtils.getOperationInPrompt("取消中"));

        // On success the row at position is marked not followed and only that item is rebound;
        // position indexes the adapter's current list, so it must still match the row that was
        // tapped.
        OkHttpUtil.request(OkHttpUtil.createService(ShopApi.class).cancelAttStore(storeId), new UI<BaseEmptyModel>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return FineShopListActivity.this;
            }

            @Override
            public void onSuccess(BaseEmptyModel model) {
                hide();
                ToastUtil.show(model.getMsg());
                List<StoreEntity> dataList = mAdapter.getDataList();
                dataList.get(Integer.parseInt(position)).setConcern(false);
                mAdapter.notifyItemChanged(Integer.parseInt(position));
            }

            @Override
            public void onGotoLogin(String msg) {
                hide();
                // Hides the loading dialog and opens login; the row's follow state is left
                // unchanged.
                LoginActivity.startActivity(mContext);
            }

            @Override
            public void onFail(ResponeThrowable responeThrowable) {
                hide();
                ToastUtil.show(responeThrowable.getMsg());
            }
        });
    }

    /**
     * 关注店铺
     */
    private void attStore(String position, String storeId) {
        showLoading(LanguageUtils.getOperationInPrompt("关注中"));

        // Same flow as cancelAttStore, but success marks the row as followed.
        OkHttpUtil.request(OkHttpUtil.createService(ShopApi.class).attStore(storeId), new UI<BaseEmptyModel>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return FineShopListActivity.this;
            }

            @Override
            public void onSuccess(BaseEmptyModel model) {
                hide();
                ToastUtil.show(model.getMsg());
                List<StoreEntity> dataList = mAdapter.getDataList();
                dataList.get(Integer.parseInt(position)).setConcern(true);
                mAdapter.notifyItemChanged(Integer.parseInt(position));
            }

            @Override
            public void onGotoLogin(String msg) {
                hide();
                LoginActivity.startActivity(mContext);
            }

            @Override
            public void onFail(ResponeThrowable responeThrowable) {
                hide();
                ToastUtil.show(responeThrowable.getMsg());
            }
        });
    }

    @Override
    public void initData() {
        // The adapter starts with null data; rows arrive in onSuccess through setDataListNotify or
        // addDataListNotify.
        mAdapter = new FineShopListAdapter(null);
        mRecDataList.setAdapter(mAdapter);

        mPresenter.getFineShopList(pageNumber);

        mAdapter.setByValueCallBack((list) -> {
            gotoOperation(list);
        });

        mAdapter.setOnRvItemListener(new OnRvItemListener<StoreEntity>() {
            @Override
            public void onItemClick(List<StoreEntity> dataList, int position) {
                // The store id is passed to the detail screen as a string.
                FineShopDetailsActivity.startActivity(mContext, "" + dataList.get(position).getId());
            }
        });
    }

    @Override
    public void onSuccess(StoreEntity.AdapterEntity adapterEntity) {
        // A null response and an empty list are both treated as no data.
        boolean isNoData = adapterEntity == null || adapterEntity.isEmpty();

        // The loading view reacts only while it is still shown, which covers the first load; later
        // pages leave it alone.
        if (mLoadingView.isShow()) {
            if (isNoData) {
                mLoadingView.showEmpty();
            } else {
                mLoadingView.hide();
            }
        }

        // The first page, whether the initial load or a refresh, replaces the list and enables
        // both gestures when it has data, and finishRefresh reports success only then. On later
        // pages an empty result marks no more data, otherwise rows are appended.
        if (PagingHelper.isFirstPage(pageNumber)) {
            if (!isNoData) {
                mMCustomRefreshLayout.setEnableLoadMore(true);
                mMCustomRefreshLayout.setEnableRefresh(true);
                mAdapter.setDataListNotify(adapterEntity.getList());
            }
            mMCustomRefreshLayout.finishRefresh(!isNoData);
        } else {
            if (isNoData) {
                mMCustomRefreshLayout.setNoMoreData(true);
            } else {
                mAdapter.addDataListNotify(adapterEntity.getList());
                mMCustomRefreshLayout.finishLoadMore(true);
            }
        }
        // pageNumber advances after every success, including an empty one; an empty page 3 leaves
        // it at 4.
        pageNumber++;
    }

    @Override
    public void onGotoLogin(String msg) {
        LoginActivity.startActivity(mContext);
    }

    @Override
    public void onFail(ResponeThrowable responeThrowable) {
        if (EmptyUtil.isEmpty(this)) return;

        // Only a failed load while the loading view is up and the list has no rows shows the fail
        // view; its retry restarts from page 1.
        if (mLoadingView.isShow() && mAdapter.getItemCount() == 0) {
            mLoadingView.showFail(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageNumber = 1;
                    mPresenter.getFineShopList(pageNumber);
                }
            });
        } else {
            if (PagingHelper.isFirstPage(pageNumber)) {
                mMCustomRefreshLayout.finishRefresh(false);
                // A failed refresh puts back the page saved in onRefresh, so the rows already
                // shown and the next load-more stay consistent.
                pageNumber = pageBeforeRefresh;
            } else {
                // pageNumber is not advanced on failure, so the next load-more asks for the same
                // page again.
                mMCustomRefreshLayout.finishLoadMore(false);
            }
        }
    }
}
