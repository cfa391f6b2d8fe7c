/*
 * Shows one store's page as a header row for the store followed by a two-column grid of its
 * products, with paging, pull-to-refresh and a search inside the store. initView reads the store
 * id and wires the search view, the grid, the adapter callbacks and the refresh listener. initData
 * then asks ShopDetailPresenter for page 1, and results come back through onSuccess, onFail and
 * onGotoLogin. Two lists are kept: mShopDetailList holds the header entry at index 0 plus the
 * store's products, and mShopDetailResultList holds search results. mIsSearchResult picks which
 * list the adapter shows and which page counter moves. Follow and unfollow change the header's
 * store object in place, and leaving the page returns its follow state.
 */
package com.gardavik.online.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.UI;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.details.GoodsDetailsActivity;
import com.gardavik.online.adapter.ShopDetailListAdapter;
import com.gardavik.online.model.BaseEmptyModel;
import com.gardavik.online.model.ShopDetailListEntity;
import com.gardavik.online.module.ease.chat.ChatActivity;
import com.gardavik.online.presenter.ShopDetailPresenter;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.CustomRefreshLayout;
import com.gardavik.ui.widget.LoadingView;
import com.gardavik.ui.widget.MySearchView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ChatMessageModel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选商品列表的店铺详情
 */
public class FineShopDetailsActivity extends BaseActivity<ShopDetailPresenter> implements ShopDetailPresenter.ShopDetailUi {

    /**
     * Intent extra key for the store id. startActivity writes it and initView reads it; an empty
     * value closes the page at once.
     */
    public static final String KEY_STORE_ID = "key_storeid";

    private ImageView mIvBack;
    private RecyclerView mRvList;
    private LoadingView mLoadingView;
    private CustomRefreshLayout mCustomRefreshLayout;
    private MySearchView mMsvSearch;

    private ShopDetailListAdapter mAdapter;

    /**
     * Next store page to request, starting at 1. Refresh resets it to 1 and each successful page
     * raises it by one; the value 1 tells onSuccess and failShow to rebuild the list with a fresh
     * header.
     */
    private int pageNumber = 1;
    /**
     * Next search page to request, counted from 0, unlike pageNumber. For example, the first
     * search sends "0", success moves it to 1, and the next load-more sends "1".
     */
    private int searchPageNumber = 0;

    private String storeId;
    private String mSearchInfo;

    //数据list
    private List<ShopDetailListEntity.ShopDetailEntity> mShopDetailList = new ArrayList<>();
    /**
     * Search results only, with no header entry in front. They are kept apart from mShopDetailList
     * so that leaving search can show the store list again without a new request.
     */
    private List<ShopDetailListEntity.ShopDetailEntity> mShopDetailResultList = new ArrayList<>();

    /**
     * Chat id of the store side, taken from any response that carries a non-empty one. While it is
     * empty, gotoChat refuses to open the chat.
     */
    private String mToHxId = "";
    /**
     * Read from the "type" extra, defaulting to -1. The value 3 makes a missing store or
     * store-less first page close the page with result code 500 and dataResult 101 instead of
     * showing the empty view.
     */
    private int mType = -1;


    private RelativeLayout mRlTop;

    /**
     * Passes only the store id, so mType stays -1 for pages opened this way.
     */
    public static void startActivity(Context context, String storeId) {
        context.startActivity(new Intent(context, FineShopDetailsActivity.class)
                .putExtra(KEY_STORE_ID, storeId));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_fine_shop_details;
    }

    /**
     * Store status copied from the store in each response, defaulting to 2. failShow keeps the
     * empty-data image hidden when it is 4.
     */
    private int mStoreStatus = 2;

    @Override
    public ShopDetailPresenter onCreatePresenter() {
        return new ShopDetailPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * True from a keyboard search until the search is cleared. It decides which list is shown and
     * clicked, and whether refresh and load-more page the store or the search.
     */
    private boolean mIsSearchResult = false;

    @Override
    public void initView() {
        storeId = getIntent().getStringExtra(KEY_STORE_ID);
        mType = getIntent().getIntExtra("type", -1);
        // The return skips all view wiring, since the page is already finishing.
        if (TextUtils.isEmpty(storeId)) {
            ToastUtil.show(LanguageUtils.getLoadFailPrompt("店铺id参数错误"));
            finish();
            return;
        }
        mRlTop = findViewById(R.id.rl_top);
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(v -> exitActivity());
        mMsvSearch = findViewById(R.id.msv_search);
        mMsvSearch.setOnSearchListener(new MySearchView.OnSearchListener() {
            @Override
            public void onSearch(String content, boolean isKeyboard) {
                // A search runs only on keyboard confirm and only when mShopDetailList holds more
                // than the header entry, i.e. at least one product. Empty text goes back to the
                // store list.
                if (!TextUtils.isEmpty(content)) {
                    if (isKeyboard && mShopDetailList.size() > 1) {
                        mIsSearchResult = true;
                        mSearchInfo = content;
                        searchPageNumber = 0;
                        gotoStartSearch();
                    }
                } else {
                    changeSearchState();
                }
            }

            @Override
            public void onClick(View view) {
                // Tapping the image in the search view clears the search; a tap on the text field
                // does nothing here.
                if (view instanceof ImageView) {
                    changeSearchState();
                } else if (view instanceof EditText) {
                }
            }
        });
        mCustomRefreshLayout = findViewById(R.id.custom_refresh_layout);
        mRvList = findViewById(R.id.rec_data_list);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(mContext, 2);
        linearLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Entries with a store object are the header and span both columns. Product
                // entries take one of the two. The list read here is the one the adapter shows.
                boolean b = mAdapter.getDataList().get(position).getStore() != null;
                return b ? 2 : 1;
            }
        });
        mRvList.setLayoutManager(linearLayoutManager);
        // Starts with no data; each list is handed over later through setDataListNotify.
        mAdapter = new ShopDetailListAdapter(null);
        // Opens the goods page with the extra flag set to true, unlike a plain item click.
        mAdapter.setByValueCallBack(entity -> {
            showCartCar(entity);
        });
        mAdapter.setOnRvItemListener(new ShopDetailListAdapter.ShopDetailListener() {
            @Override
            public void shopLike(String storeId, int type) {
                // 0 unfollows, 1 follows, and any other value goes to claiming the store.
                if (type == 0) {
                    //取消关注
                    cancelGotoLike(storeId);
                } else if (type == 1) {
                    //关注店铺
                    gotoLike(storeId);
                } else {
                    //认领店铺
                    gotoClaim(storeId);
                }
            }

            @Override
            public void shopPhone(String msg) {
                // The literal "聊天" from the adapter means open chat; any other string is passed to
                // call.
                if ("聊天".equals(msg)) {
                    gotoChat();
                } else {
                    call(msg);
                }
            }

            @Override
            public void onItemClick(List<ShopDetailListEntity.ShopDetailEntity> data, int position) {
                // The position indexes the list currently shown, and the size check drops clicks
                // past its end.
                if (mIsSearchResult) {
                    if (position < mShopDetailResultList.size())
                        GoodsDetailsActivity.startActivity(mContext, mShopDetailResultList.get(position).getId() + "");
                } else {
                    if (position < mShopDetailList.size())
                        GoodsDetailsActivity.startActivity(mContext, mShopDetailList.get(position).getId() + "");
                }
            }
        });
        mRvList.setAdapter(mAdapter);

        mLoadingView = findViewById(R.id.loading_view);
        mCustomRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more continues whichever mode is active, using the page counter as the last
                // success left it.
                if (mIsSearchResult) {
                    gotoStartSearch();
                } else {
                    mPresenter.getDetail(storeId, String.valueOf(pageNumber));
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh puts the active mode's counter back to its first page, so onSuccess
                // clears that list before adding.
                if (mIsSearchResult) {
                    searchPageNumber = 0;
                    gotoStartSearch();
                } else {
                    pageNumber = 1;
                    mPresenter.getDetail(storeId, String.valueOf(pageNumber));
                }
            }
        });
    }

    /**
     * 认领店铺
     */
    private void gotoClaim(String storeId) {
        Bundle bundle = new Bundle();
        bundle.putString("storeId", storeId);
        // Opens OpenShopActivity with the store id and pType "1".
        bundle.putString("pType", "1");
        gotoActivity(mContext, OpenShopActivity.class, bundle);
    }

    /**
     * 进入聊天窗口
     */
    private void gotoChat() {
        try {
            //SDK 初始化状态没有完成
            boolean signedInBefore = TextUtils.isEmpty(EMClient.getInstance().getCurrentUser());
            if (signedInBefore) {//未登录
                ToastUtil.show(LanguageUtils.getLoadFailPrompt("聊天初始化失败,暂时不能聊天,请重新登录再次尝试"));
                return;
            }
            //toHxId 为空时跳不了聊天界面
            if (TextUtils.isEmpty(mToHxId)) {
                ToastUtil.show(LanguageUtils.getLoadFailPrompt("对方失联了,暂时不能聊天"));
                return;
            }
            // Blocks a chat whose target id equals the user's own chat id.
            if (EMClient.getInstance().getCurrentUser().equals(mToHxId)) {
                ToastUtil.show(LanguageUtils.getTranslateText("自己不能跟自己聊天"
                        , "Je ne peux pas discuter avec moi-même"
                        , "No puedes chatear contigo mismo"
                        , "I can't chat with myself"));
                return;
            }
            ChatActivity.actionStart(mContext, new ChatMessageModel(1, mToHxId));
        } catch (Exception e) {
            ToastUtil.show(LanguageUtils.getLoadFailPrompt("对方失联了,暂时不能聊天"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through exitActivity so the follow state is returned before closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void exitActivity() {
        // Returns result code 500 with resultData set to the header store's follow state, only
        // when index 0 exists and holds a store.
        if (mShopDetailList != null && mShopDetailList.size() > 0) {
            ShopDetailListEntity storeBean = mShopDetailList.get(0).store;
            if (storeBean != null) {
                setResult(500, new Intent().putExtra("resultData", storeBean.isConcern()));
            }
        }
        backActivity();
    }

    private void cancelGotoLike(String id) {
        showLoading(LanguageUtils.getOperationInPrompt("取消中"));
        // On success, the header store at index 0 of mShopDetailList is marked unfollowed and row
        // 0 redrawn. This relies on index 0 holding the header entry.
        mPresenter.cancelAttStop(id, new UI<BaseEmptyModel>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return FineShopDetailsActivity.this;
            }

            @Override
            public void onSuccess(BaseEmptyModel bean) {
                hide();
                if (bean != null) {
                    ToastUtil.show(bean.getMsg());
                    ShopDetailListEntity shopBean = mShopDetailList.get(0).getStore();
                    shopBean.setConcern(false);
                    mAdapter.notifyItemChanged(0);
                }
            }

            @Override
            public void onGotoLogin(String errorMessage) {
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

    private void gotoLike(String id) {
        showLoading(LanguageUtils.getOperationInPrompt("关注中"));
        // Mirrors cancelGotoLike, marking the header store followed on success.
        mPresenter.attStop(id, new UI<BaseEmptyModel>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return FineShopDetailsActivity.this;
            }

            @Override
            public void onSuccess(BaseEmptyModel bean) {
                hide();
                if (bean != null) {
                    ToastUtil.show(bean.getMsg());
                    ShopDetailListEntity shopBean = mShopDetailList.get(0).getStore();
                    shopBean.setConcern(true);
                    mAdapter.notifyItemChanged(0);
                }
            }

            @Override
            public void onGotoLogin(String errorMessage) {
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

    /**
     * Shows the stored store list again without a new request. Old search results stay in
     * mShopDetailResultList until the next first search page clears them.
     */
    private void changeSearchState() {
        mIsSearchResult = false;
        mSearchInfo = "";
        showContent(true);
        //切换到关闭状态就显示原有数据
        mAdapter.setDataListNotify(mShopDetailList);
        searchPageNumber = 0;
    }

    private void gotoStartSearch() {
        // The search uses the keyword saved in mSearchInfo and the current zero-based page, sent
        // as a string.
        mPresenter.getShopList(storeId, mSearchInfo, "" + searchPageNumber);
    }

    private void showCartCar(ShopDetailListEntity.ShopDetailEntity item) {
        GoodsDetailsActivity.startActivity(mContext, item.getId() + "", true);
    }

    @Override
    public void initData() {
        mPresenter.getDetail(storeId, String.valueOf(pageNumber));
    }

    @Override
    public void onSuccess(ShopDetailListEntity.AdapterEntity dataBean) {
        if (dataBean != null && !TextUtils.isEmpty(dataBean.getToHxId())) {
            mToHxId = dataBean.getToHxId();
        }
        // Both values are read before the empty check because failShow and the header row use
        // them.
        if (dataBean != null && dataBean.getStore() != null) {
            mStoreStatus = dataBean.getStore().getcStoreStatus();
        }
        // Only a non-null result that holds products is taken as page data. Everything else goes
        // to failShow. mToHxId and mStoreStatus are read first because failShow and the header
        // row use them.
        if (dataBean == null || !dataBean.isNotEmpty()) {
            failShow(dataBean != null ? dataBean.getStore() : null);
            return;
        }
        showContent(true);
        if (mIsSearchResult) {
            // Search page 0 replaces the results and ends the refresh animation; later pages
            // append and end the load-more animation.
            if (searchPageNumber == 0) {
                mShopDetailResultList.clear();
                mCustomRefreshLayout.finishRefresh(true);
            } else {
                mCustomRefreshLayout.finishLoadMore(true);
            }
            mShopDetailResultList.addAll(dataBean.getProductList());
            mAdapter.setDataListNotify(mShopDetailResultList);
            searchPageNumber++;
        } else {
            // Page 1 starts over with a new header entry carrying the store and mToHxId. For
            // example, a refresh that returns 10 products leaves the header plus 10 entries, and
            // pageNumber becomes 2.
            if (pageNumber == 1) {
                mShopDetailList.clear();
                mCustomRefreshLayout.finishRefresh(true);
                ShopDetailListEntity.ShopDetailEntity entity = new ShopDetailListEntity.ShopDetailEntity();
                entity.store = dataBean.getStore();
                entity.store.setToUserId(mToHxId);
                mShopDetailList.add(0, entity);
            } else {
                mCustomRefreshLayout.finishLoadMore(true);
            }
            mShopDetailList.addAll(dataBean.getList());
            mAdapter.setDataListNotify(mShopDetailList);
            pageNumber++;
            // Run after every store page, so search and load-more follow whether any product is
            // present.
            isEnabledSearch();
        }
    }

    @Override
    public void onGotoLogin(String errorMessage) {
        LoginActivity.startActivity(mContext);
    }

    /**
     * 有没有数据
     */
    private void isEnabledSearch() {
        // A size above 1 means at least one product besides the header; otherwise load-more and
        // the search field are both turned off.
        if (mShopDetailList.size() > 1) {
            mCustomRefreshLayout.setEnableLoadMore(true);
            mMsvSearch.getEditText().setEnabled(true);
            return;
        }
        mMsvSearch.getEditText().setEnabled(false);
        mCustomRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * 数据异常显示
     */
    private void showContent(boolean type) {
        // true shows the list and hides the loading view; false hides the list and shows the
        // empty-product view.
        if (type) {
            mCustomRefreshLayout.setVisibility(View.VISIBLE);
            mLoadingView.hide();
        } else {
            mCustomRefreshLayout.setVisibility(View.GONE);
            mLoadingView.showEmpty(LoadingView.Level.EMPTY_PRODUCT);
        }
    }


    /**
     * 失败处理
     */
    private void failShow(ShopDetailListEntity storeBean) {
        //获取数据失败  根据当前是不是搜索状态处理
        if (mIsSearchResult) {
            // A failed first search page empties the results and shows the empty view; a failed
            // later page only marks that there is no more data.
            if (searchPageNumber == 0) {
                if (mShopDetailResultList.size() > 0) {
                    mShopDetailResultList.clear();
                    mAdapter.setDataListNotify(mShopDetailResultList);
                }
                showContent(false);
            } else {
                mLoadingView.hide();
                mCustomRefreshLayout.setNoMoreData(true);
            }
            return;
        }
        // On a failed first store page that still has a store, only the header is shown, with the
        // empty-product view unless mStoreStatus is 4.
        if (pageNumber == 1) {
            if (storeBean != null) {
                ShopDetailListEntity.ShopDetailEntity entity = new ShopDetailListEntity.ShopDetailEntity();
                entity.store = storeBean;
                mShopDetailList.clear();
                mShopDetailList.add(0, entity);
                mAdapter.setDataListNotify(mShopDetailList);
                mCustomRefreshLayout.finishRefresh(true);
                mLoadingView.showEmpty(LoadingView.Level.EMPTY_PRODUCT);
                isEnabledSearch();
                //店铺状态为4时不显示空数据图
                if (mStoreStatus == 4) {
                    mLoadingView.hide();
                }
                return;
            }
            // With no store at all, mType 3 closes the page with dataResult 101 and any other type
            // shows the empty view.
            if (mType == 3) {
                setResult(500, new Intent().putExtra("dataResult", 101));
                backActivity();
            } else {
                showContent(false);
            }
        } else {
            // A failed later page keeps the loaded rows and stops further load-more.
            mLoadingView.hide();
            mCustomRefreshLayout.setNoMoreData(true);
        }
    }

    @Override
    public void onFail(ResponeThrowable responeThrowable) {
        if (EmptyUtil.isEmpty(this)) {
            return;
        }
        // Every failure closes the page. Only the "此店铺不存在" message with mType 3 closes it quietly
        // with dataResult 101 instead of a toast.
        if ("此店铺不存在".equals(responeThrowable.getMessage())) {
            if (mType == 3) {
                setResult(500, new Intent().putExtra("dataResult", 101));
            } else {
                ToastUtil.show(responeThrowable.getMessage());
            }
            backActivity();
        } else {
            ToastUtil.show(responeThrowable.getMessage());
            backActivity();
        }
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }
}
