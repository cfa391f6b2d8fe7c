/*
 * Shows the shops the user follows as a paged list with pull-to-refresh and load-more, and lets
 * the user open a shop or follow or unfollow it from a row. Pages are requested through the
 * presenter's getAttStoreList and arrive in onSuccess, which appends them to mStoreList and
 * advances mPageNumber. Empty pages and failures go through failShow. Rows report taps as a
 * dash-separated key that gotoOperation splits to pick an action. When the shop details screen
 * returns, onActivityResult updates the row recorded in mCurrentPosition.
 */
package com.gardavik.online.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.UI;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.shop.FineShopDetailsActivity;
import com.gardavik.online.adapter.day.AttStoreAdapter;
import com.gardavik.online.model.BaseEmptyModel;
import com.gardavik.online.model.day.BaseDataListModel;
import com.gardavik.online.model.day.StoreDataModel;
import com.gardavik.online.presenter.BaseCommonPresenter;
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

public class ShopAttActivity extends BaseActivity<BaseCommonPresenter> implements BaseCommonPresenter.BaseCommonUi {

    private CustomRefreshLayout mCustomRefreshLayout;
    private RecyclerView mRecDataList;
    private LoadingView mLoadingView;
    private AttStoreAdapter mAttStoreAdapter;
    /**
     * Next page to request. It starts at 1, is reset to 1 on refresh and is incremented after each
     * non-empty page. Example: after page 1 loads it becomes 2, so the next load-more asks for
     * page 2.
     */
    private int mPageNumber = 1;
    /**
     * Row whose shop details screen was opened last. It is set in gotoOperation and read back in
     * onActivityResult.
     */
    private int mCurrentPosition;
    private List<StoreDataModel> mStoreList = new ArrayList<>();

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ShopAttActivity.class));
    }

    @Override
    public BaseCommonPresenter onCreatePresenter() {
        return new BaseCommonPresenter(this);
    }

    @Override
    public void initView() {
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setCenterText(LanguageUtils.getTranslateText("关注的店铺", "Boutiques abonnées", "Tiendas seguidas", "Followed shops"));

        mCustomRefreshLayout = findViewById(R.id.custom_refresh_layout);
        mRecDataList = findViewById(R.id.rec_data_list);
        mLoadingView = findViewById(R.id.loading_view);
        // Load-more reuses mPageNumber as is because onSuccess has already advanced it. Refresh
        // resets it to 1 so that onSuccess clears the list before adding.
        mCustomRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPresenter.getAttStoreList(mPageNumber);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPageNumber = 1;
                mPresenter.getAttStoreList(mPageNumber);
            }
        });

        initRecView();
    }

    private void initRecView() {
        mRecDataList.setLayoutManager(new LinearLayoutManager(this));
        mAttStoreAdapter = new AttStoreAdapter(mStoreList);
        // The adapter reports each tap as a key string that gotoOperation interprets.
        mAttStoreAdapter.setByValueCallBack(storeInfo -> gotoOperation(storeInfo));
        mRecDataList.setAdapter(mAttStoreAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCurrentPosition < 0) return;
        // Only the details screen's reply is handled: request code 100, as sent by gotoOperation,
        // together with result code 500.
        if (requestCode != 100 || resultCode != 500) return;

        //结果数据（是否关注）
        boolean resultData = data.getBooleanExtra("resultData", false);
        // A dataResult of 101 sets the row's store status to 3 and shows a closed-store toast.
        // Otherwise the follow flag is copied from resultData only when it differs, so an
        // unchanged row is not rebound. The defaults are -3 and false when the extras are absent.
        int deData = data.getIntExtra("dataResult", -3);
        if (deData == 101) {
            ToastUtil.show(LanguageUtils.getTranslateText("店铺已关闭,无法进入店铺", "Le magasin a été fermé et ne peut pas entrer dans le magasin", "La tienda está cerrada y no puede ingresar a la tienda", "The store is closed, so you can't enter the store"));
            mStoreList.get(mCurrentPosition).setStoreStatus(3);
            mAttStoreAdapter.notifyItemChanged(mCurrentPosition);
        } else if (resultData != mStoreList.get(mCurrentPosition).isConcern()) {
            mStoreList.get(mCurrentPosition).setConcern(resultData);
            mAttStoreAdapter.notifyItemChanged(mCurrentPosition);
        }
    }

    //操作-------------------------------------------
    private void gotoOperation(String operationKey) {

        // A key of "position-storeId" opens the shop. A key of "position-storeId-true|false"
        // unfollows or follows, where the last part is the current follow state. Example: "2-57"
        // opens store 57 for row 2, and "2-57-true" unfollows it. Keys with any other number of
        // parts, or with a third part other than true or false, do nothing.
        String[] operationKeys = operationKey.split("-");
        if (operationKeys.length == 2) {
            mCurrentPosition = Integer.parseInt(operationKey.split("-")[0]);
            Intent intent = new Intent(this, FineShopDetailsActivity.class);
            intent.putExtra("key_storeid", operationKey.split("-")[1]);
            intent.putExtra("type", 3);
            // Opened for a result so that onActivityResult can refresh this row when the user
            // comes back.
            gotoActivityForResult(this, intent, 100);
        } else if (operationKeys.length == 3) {
            if ("true".equals(operationKeys[2])) { //取关
                cancelAttStore(operationKeys[0], operationKeys[1]);
            } else if ("false".equals(operationKeys[2])) {    //关注
                attStore(operationKeys[0], operationKeys[1]);
            }
        }
    }

    private void cancelAttStore(String position, String storeId) {
        showLoading(LanguageUtils.getOperationInPrompt("取消中"));
        mPresenter.cancelAttStore(storeId, new UI<BaseEmptyModel>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return ShopAttActivity.this;
            }

            @Override
            public void onSuccess(BaseEmptyModel result) {
                hide();
                ToastUtil.show(result.getMsg());
                // The row at the position carried in the key is updated in place, without
                // reloading the list.
                StoreDataModel storeDataModel = mAttStoreAdapter.getDataList().get(Integer.parseInt(position));
                storeDataModel.setConcern(false);
                mAttStoreAdapter.notifyItemChanged(Integer.parseInt(position));
            }

            @Override
            public void onGotoLogin(String msg) {
                hide();
                LoginActivity.startActivity(mContext);
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                hide();
                ToastUtil.show(throwable.getMsg());
            }
        });
    }

    private void attStore(String position, String storeId) {
        showLoading(LanguageUtils.getOperationInPrompt("关注中"));
        mPresenter.attStore(storeId, new UI<BaseEmptyModel>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return ShopAttActivity.this;
            }

            @Override
            public void onSuccess(BaseEmptyModel result) {
                hide();
                ToastUtil.show(result.getMsg());
                StoreDataModel storeDataModel = mAttStoreAdapter.getDataList().get(Integer.parseInt(position));
                storeDataModel.setConcern(true);
                mAttStoreAdapter.notifyItemChanged(Integer.parseInt(position));
            }

            @Override
            public void onGotoLogin(String msg) {
                hide();
                LoginActivity.startActivity(mContext);
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                hide();
                ToastUtil.show(throwable.getMsg());
            }
        });
    }
    //操作-------------------------------------------------

    //获取列表数据----------------------------------------
    @Override
    public void initData() {
        mPresenter.getAttStoreList(mPageNumber);
    }

    @Override
    public void onSuccess(ObjectResult result) {
        // Results of any other type are ignored.
        if (!(result instanceof BaseDataListModel)) return;

        BaseDataListModel baseDataListModel = (BaseDataListModel) result;
        // A missing or empty store list is treated like a failure. On page 1 it empties the
        // screen, and on later pages it ends paging.
        if (baseDataListModel == null || !baseDataListModel.isListNotEmpty(baseDataListModel.getStoreList())) {
            failShow();
            return;
        }

        showContent(true);

        // Page 1 replaces the list and finishes the refresh. Other pages are appended and finish
        // the load-more.
        if (mPageNumber == 1) {
            mStoreList.clear();
            mCustomRefreshLayout.finishRefresh(true);
        } else {
            mCustomRefreshLayout.finishLoadMore(true);
        }
        mStoreList.addAll(baseDataListModel.getStoreList());
        mAttStoreAdapter.setDataListNotify(mStoreList);
        mPageNumber++;
    }

    /**
     * On page 1, clears any rows already shown and switches to the empty view. On later pages,
     * keeps the rows and tells the refresh layout there is no more data.
     */
    private void failShow() {
        if (mPageNumber == 1) {
            mCustomRefreshLayout.finishRefresh();
            if (mStoreList.size() > 0) {
                mStoreList.clear();
                mAttStoreAdapter.setDataListNotify(mStoreList);
            }
            showContent(false);
        } else {
            mLoadingView.hide();
            mCustomRefreshLayout.setNoMoreData(true);
        }
    }

    private void showContent(boolean isShow) {
        if (isShow) {
            mCustomRefreshLayout.setVisibility(View.VISIBLE);
            mLoadingView.hide();
        } else {
            mCustomRefreshLayout.setVisibility(View.GONE);
            // The empty view gets a click listener that does nothing.
            mLoadingView.showEmpty(LoadingView.Level.EMPTY_PRODUCT, view -> {
            });
        }
    }
    //获取列表数据--------------------------------------

    @Override
    public void onGotoLogin(String msg) {
        // The follow actions keep this screen open on a login redirect, but a redirect from the
        // list request also closes it.
        LoginActivity.startActivity(mContext);
        finish();
    }

    @Override
    public void onFail(ResponeThrowable throwable) {
        if (EmptyUtil.isEmpty(this)) return;
        failShow();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_shop_att;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }
}
