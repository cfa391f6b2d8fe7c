/*
 * Runs a product search screen that switches between a panel of history and hot keywords and a
 * paged result list, with network calls made through SearchPresenter. Typing or tapping a keyword
 * goes through startSearch. That method resets or keeps the page counter, builds a parameter map
 * from the keyword and the filter fields, and asks the presenter for results. The filters cover
 * stock, price, the screen dialog and area. Replies arrive in onSuccess or onFail, which fill or
 * append to the result adapter, advance pageNumber and close the pull-to-refresh and load-more
 * indicators. Filter fields use -1 for "not set", and unset filters are left out of the request.
 */
package com.gardavik.online.activity.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.gardavik.base.base.UI;
import com.gardavik.base.face.OnRvItemListener;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.DistrictHelper;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.PagingHelper;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.details.GoodsDetailsActivity;
import com.gardavik.online.adapter.search.SearchHistoryAdapter;
import com.gardavik.online.adapter.search.SearchHotAdapter;
import com.gardavik.online.adapter.search.SearchResultAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.model.ProductEntity;
import com.gardavik.online.model.search.HistoryEntity;
import com.gardavik.online.model.search.HotEntity;
import com.gardavik.online.model.search.SearchResultEntity;
import com.gardavik.online.presenter.SearchPresenter;
import com.gardavik.online.util.AppDataUtil;
import com.gardavik.online.util.LocationUtil;
import com.gardavik.online.view.AreaView;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.CustomRefreshLayout;
import com.gardavik.ui.widget.LoadingView;
import com.gardavik.ui.widget.MySearchView;
import com.gardavik.user.login.UserManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity<SearchPresenter> implements SearchPresenter.SearchUi {

    /**
     * Intent extra that carries the keyword. An empty or missing value opens the history panel
     * instead of running a search.
     */
    private static final String KEY_SEARCH = "key.search";
    private LoadingView mMLoadingView;
    private CustomRefreshLayout mMCustomRefreshLayout;

    /**
     * Passing null or an empty string opens the screen on the history and hot keywords panel
     * rather than running a search.
     */
    public static void startActivity(Context context, String search) {
        context.startActivity(new Intent(context, SearchActivity.class)
                .putExtra(KEY_SEARCH, search)
        );
    }

    public static void startActivity(Context context) {
        startActivity(context, null);
    }

    private ImageView mIvBack;
    private MySearchView mMsvSearch;
    private RelativeLayout mRlTop;
    private LinearLayout mLlSearch;
    private LinearLayout mLlHot;
    private TextView mTvHotTitle;
    private RecyclerView mRvHot;
    private LinearLayout mLlHistory;
    private TextView mTvHistrotyTitle;
    private TextView mTvHistrotyClear;
    private RecyclerView mRvHistory;
    private RelativeLayout mRlResult;
    private TextView mTvArea;
    private ImageView mIvAreaArrow;
    private TextView mTvStock;
    private TextView mTvPrice;
    private TextView mTvScreen;
    private RecyclerView mRvSearchResult;
    private RelativeLayout mRlStock;
    private RelativeLayout mRlPrice;
    private RelativeLayout mRlScreen;
    private RelativeLayout mRlArea;
    private ImageView mIvStockArrow;
    private ImageView mIvPriceArrow;
    private ImageView mIvScreenArrow;
    /**
     * Province, city and county picked in AreaView. getSearchParams sends a level's id only while
     * every level above it also has a non-empty id.
     */
    private DistrictHelper.DistrictData districtData01;
    private DistrictHelper.DistrictData districtData02;
    private DistrictHelper.DistrictData districtData03;
    private CustomRefreshLayout mCustomRefreshLayout;
    private AreaView mAreaView;

    @Override
    public SearchPresenter onCreatePresenter() {
        return new SearchPresenter(this);
    }

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(view -> finish());
        mMsvSearch = findViewById(R.id.msv_search);
        // A non-empty keyword is searched only when isFinish is true. An empty keyword switches
        // back to the history panel, so clearing the box brings the suggestions back.
        mMsvSearch.setOnSearchListener(new MySearchView.OnSearchListener() {
            @Override
            public void onClick(View view) {

            }

            @Override
            public void onSearch(String search, boolean isFinish) {
                if (!TextUtils.isEmpty(search)) {
                    if (isFinish) {
                        startSearch(search);
                    }
                } else {
                    startHistory();
                }
            }
        });
        mRlTop = findViewById(R.id.rl_top);
        mLlSearch = findViewById(R.id.ll_search);
        mLlHot = findViewById(R.id.ll_hot);
        mTvHotTitle = findViewById(R.id.tv_hot_title);
        // Each label gets Chinese, French, Spanish and English text, and LanguageUtils picks one
        // of them.
        LanguageUtils.setTextView(mTvHotTitle, "热门搜索", "Recherches populaires", "Búsquedas populares", "Hot search");
        mRvHot = findViewById(R.id.rv_hot);
        mLlHistory = findViewById(R.id.ll_history);
        mTvHistrotyTitle = findViewById(R.id.tv_histroty_title);
        LanguageUtils.setTextView(mTvHistrotyTitle, "搜索历史", "Recherches historiques", "Búsquedas históricas", "History");
        mTvHistrotyClear = findViewById(R.id.tv_histroty_clear);
        LanguageUtils.setTextView(mTvHistrotyClear, "清空", "Vide", "Vacía", "Empty");
        mRvHistory = findViewById(R.id.rv_history);
        mRlResult = findViewById(R.id.rl_result);
        mRlArea = findViewById(R.id.rl_area);
        mTvArea = findViewById(R.id.tv_area);
        mIvAreaArrow = findViewById(R.id.iv_area_arrow);
        mRlStock = findViewById(R.id.rl_stock);
        mTvStock = findViewById(R.id.tv_stock);
        mRlPrice = findViewById(R.id.rl_price);
        mTvPrice = findViewById(R.id.tv_price);
        mRlScreen = findViewById(R.id.rl_screen);
        mTvScreen = findViewById(R.id.tv_screen);
        mRvSearchResult = findViewById(R.id.rv_search_result);
        mMLoadingView = findViewById(R.id.mLoadingView);
        mAreaView = findViewById(R.id.area_view);
        // When the device location comes back with an address, AreaView is preset to its province,
        // city and district. The matching ids are only written to the log here.
        new LocationUtil(mContext, new LocationUtil.LocationListener() {
            @Override
            public void callBack(LocationUtil.LocationEntity locationEntity) {
                if (locationEntity != null) {
                    if (locationEntity.address != null) {
                        String province = locationEntity.address.province;
                        String city = locationEntity.address.city;
                        String district = locationEntity.address.district;
                        mAreaView.setProvince(province)
                                .setCity(city)
                                .setCounty(district);
                        LogUtil.d("provinceId = " + DistrictHelper.getInstance().getId(province) + "; cityId = " + DistrictHelper.getInstance().getId(city) + "; districtId = " + DistrictHelper.getInstance().getId(district));
                    }
                }
            }
        });
        mRlArea.setOnClickListener(view -> {
            if (mAreaView.isShow()) {
                mAreaView.hide();
            } else {
                mAreaView.show();
            }
        });
        mAreaView.setOnAreaListener(new AreaView.OnAreaListener() {
            @Override
            public void onArea(DistrictHelper.DistrictData... data) {
                if (data != null && data.length == 3) {
                    districtData01 = data[0];
                    districtData02 = data[1];
                    districtData03 = data[2];
                    // The third level's name is set first and is kept when all three ids are
                    // present.
                    mTvArea.setText(districtData03.getName());
                    if (TextUtils.isEmpty(districtData01.getId())) {
                        mTvArea.setText("全部");
                    } else if (TextUtils.isEmpty(districtData02.getId())) {
                        mTvArea.setText(districtData01.getName());
                    } else if (TextUtils.isEmpty(districtData03.getId())) {
                        mTvArea.setText(districtData02.getName());
                    }
                    startSearch(keySearch);
                }
            }
        });
        // Price and stock sorting exclude each other, so tapping price clears the stock order.
        // dPrice goes from -1 to 0 and then alternates between 0 and 1, so this tap never returns
        // it to unset. setSearchView redraws the arrows before a first-page search.
        mRlPrice.setOnClickListener(view -> {
            nInventory = -1;
            if (dPrice == -1) {
                dPrice = 0;
            } else if (dPrice == 0) {
                dPrice = 1;
            } else {
                dPrice = 0;
            }
            setSearchView();
            startSearch(keySearch);
        });
        // Mirrors the price toggle: it clears dPrice and cycles nInventory from -1 to 0, then
        // between 0 and 1.
        mRlStock.setOnClickListener(view -> {
            dPrice = -1;
            if (nInventory == -1) {
                nInventory = 0;
            } else if (nInventory == 0) {
                nInventory = 1;
            } else {
                nInventory = 0;
            }
            setSearchView();
            startSearch(keySearch);
        });
        // The area picker is closed first so it does not stay open behind the dialog. The dialog
        // receives the last ScreenEntity through getOldScreenEntity. Its result replaces that
        // entity and copies postage, minimum order quantity and category into the request fields
        // before a first-page search.
        mRlScreen.setOnClickListener(view -> {
            if (mAreaView.isShow()) {
                mAreaView.hide();
            }
            ScreenDialog.show(SearchActivity.this, new ScreenDialog.OnScreenListener() {
                @Override
                public ScreenDialog.ScreenEntity getOldScreenEntity() {
                    return screenEntity;
                }

                @Override
                public void onResult(ScreenDialog.ScreenEntity entity) {
                    screenEntity = entity;
                    nIsPostage = entity.nIsPostage;
                    minimumOrderQuantity = entity.minimumOrderQuantity;
                    nProductCategory = entity.nProductCategory;
                    startSearch(keySearch);
                }
            });
        });
        mCustomRefreshLayout = findViewById(R.id.mCustomRefreshLayout);
        // Load more keeps pageNumber so the next page is requested. Refresh goes through the
        // one-argument startSearch, which resets it to page 0.
        mCustomRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                startSearch(keySearch,true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                startSearch(keySearch);
            }
        });
        mIvStockArrow = findViewById(R.id.iv_stock_arrow);
        mIvPriceArrow = findViewById(R.id.iv_price_arrow);
        mIvScreenArrow = findViewById(R.id.iv_screen_arrow);
        mMCustomRefreshLayout = findViewById(R.id.mCustomRefreshLayout);
        // Shows a toast and skips the server call when there is no history adapter yet or it holds
        // no items.
        mTvHistrotyClear.setOnClickListener(view -> {
            if (mSearchHistoryAdapter == null || mSearchHistoryAdapter.getItemCount() <= 0) {
                ToastUtil.show(LanguageUtils.getNotDataPrompt("没有历史记录"));
                return;
            }
            deleteHistory();
        });
        // Draws the stock and price controls in their unset colours before any tap.
        setSearchView();
        LanguageUtils.setTextView(mTvArea, "发货地", "Lieu d'expédition", "Lugar de entrega", "Delivery place");
        LanguageUtils.setTextView(mTvStock, "库存", "Stocks", "Inventario", "Inventory");
        LanguageUtils.setTextView(mTvPrice, "价格", "Le prix", "Precio", "Price");
        LanguageUtils.setTextView(mTvScreen, "筛选", "Filtre", "Filtrado", "Sift");
    }

    /**
     * 清空搜索历史
     */
    private void deleteHistory() {
        // Each callback hides the blocking loader shown here. Only a successful result clears both
        // the on-screen history and the locally cached copy. A failed or unsuccessful result
        // leaves both as they are and shows a toast, and a login-required reply opens the login
        // screen.
        showLoading("");
        mPresenter.requestDeleteHistory(new UI<ObjectResult>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return SearchActivity.this;
            }

            @Override
            public void onSuccess(ObjectResult result) {
                hide();
                if (result == null || !result.isSuccessful()) {
                    ToastUtil.show(LanguageUtils.getOperationFailPrompt("搜索历史清空失败"));
                    return;
                }
                // Passing null empties the history chips.
                mSearchHistoryAdapter.setDataListNotify(null);
                AppDataUtil.setHistoryList(new ArrayList<>());
            }

            @Override
            public void onGotoLogin(String mgs) {
                hide();
                LoginActivity.startActivity(mContext);
            }

            @Override
            public void onFail(ResponeThrowable msg) {
                hide();
                ToastUtil.show(LanguageUtils.getOperationFailPrompt("搜索历史清空失败"));
            }
        });
    }

    @Override
    public void initData() {
        // History and hot keywords are laid out as chips in rows that wrap, starting from the
        // leading edge.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        mRvHistory.setLayoutManager(flexboxLayoutManager);

        FlexboxLayoutManager flexboxLayoutManager2 = new FlexboxLayoutManager(mContext);
        flexboxLayoutManager2.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager2.setJustifyContent(JustifyContent.FLEX_START);
        mRvHot.setLayoutManager(flexboxLayoutManager2);
        mRvSearchResult.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new SearchResultAdapter(null);
        // There are two ways into the details screen. This value callback passes true as an extra
        // argument, while a plain row tap below uses the two-argument form.
        mAdapter.setByValueCallBack(new IByValueCallBack<ProductEntity>() {
            @Override
            public void onByValueObject(ProductEntity entity) {
                GoodsDetailsActivity.startActivity(mContext, entity.getProductId(), true);
            }
        });
        mAdapter.setOnRvItemListener(new OnRvItemListener<SearchResultEntity>() {
            @Override
            public void onItemClick(List<SearchResultEntity> list, int position) {
                GoodsDetailsActivity.startActivity(mContext, list.get(position).getProductId());
            }
        });
        // Decides the first view: a keyword from the intent is searched at once, and otherwise the
        // history panel loads.
        keySearch = getIntent().getStringExtra(KEY_SEARCH);
        startSearch = !TextUtils.isEmpty(keySearch);
        if (startSearch) {
            startSearch(keySearch);
        } else {
            startHistory();
        }
    }

    /**
     * initHistoryHot shows the cached lists first. The loader appears only while the panel is
     * still hidden, which happens when nothing was cached. History is fetched only for a logged-in
     * user, while hot keywords are always fetched. Every success or failure makes the panel
     * visible. A non-empty reply also focuses the search box, opens the keyboard and replaces the
     * local cache.
     */
    private void startHistory() {
        initHistoryHot();
        mRlResult.setVisibility(View.GONE);
        if (mLlSearch.getVisibility() != View.VISIBLE) {
            mMLoadingView.showLoading();
        } else {
            mMLoadingView.hide();
        }
        if (UserManager.getInstance().isLogin()) {
            mPresenter.requestHistory(new UI<HistoryEntity.AdapterEntity>() {
                @Override
                public LifecycleProvider getLifecycleProvider() {
                    return SearchActivity.this;
                }

                @Override
                public void onSuccess(HistoryEntity.AdapterEntity list) {
                    mLlSearch.setVisibility(View.VISIBLE);
                    mMLoadingView.hide();
                    // An empty history reply clears the chips but leaves the cached list
                    // untouched.
                    if (list == null || list.isEmpty()) {
                        mSearchHistoryAdapter.setDataListNotify(null);
                    } else {
                        mSearchHistoryAdapter.setDataListNotify(list.getItems());
                        mMsvSearch.getEditText().requestFocus();
                        showKeyboard(true);
                        AppDataUtil.setHistoryList(list.getItems());
                    }
                }

                @Override
                public void onGotoLogin(String mgs) {
                    LoginActivity.startActivity(mContext);
                }

                @Override
                public void onFail(ResponeThrowable msg) {
                    mLlSearch.setVisibility(View.VISIBLE);
                    mMLoadingView.hide();
                    // A failed history request clears the chips, which may have been filled from
                    // the cache.
                    mSearchHistoryAdapter.setDataListNotify(null);
                }
            });
        }
        mPresenter.requestHot(new UI<HotEntity.AdapterEntity>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return SearchActivity.this;
            }

            @Override
            public void onSuccess(HotEntity.AdapterEntity list) {
                mLlSearch.setVisibility(View.VISIBLE);
                mMLoadingView.hide();
                if (list == null || list.isEmpty()) {
                    mSearchHotAdapter.setDataListNotify(null);
                } else {
                    mSearchHotAdapter.setDataListNotify(list.getItems());
                    mMsvSearch.getEditText().requestFocus();
                    showKeyboard(true);
                    AppDataUtil.setHotList(list.getItems());
                }
            }

            @Override
            public void onGotoLogin(String mgs) {
                LoginActivity.startActivity(mContext);
            }

            @Override
            public void onFail(ResponeThrowable msg) {
                mLlSearch.setVisibility(View.VISIBLE);
                mMLoadingView.hide();
            }
        });
    }

    /**
     * Creates each adapter only on the first call and reuses it afterwards. Non-empty cached lists
     * from AppDataUtil are shown at once, so the panel appears before the network replies.
     */
    private void initHistoryHot() {
        if (mSearchHistoryAdapter == null) {
            mSearchHistoryAdapter = new SearchHistoryAdapter(null);
            mSearchHistoryAdapter.setOnRvItemListener(new OnRvItemListener<HistoryEntity>() {
                @Override
                public void onItemClick(List<HistoryEntity> list, int position) {
                    // startSearch writes the keyword into the search box first. That way the
                    // length passed to setSelectionL matches the text now shown.
                    startSearch(list.get(position).getName());
                    mMsvSearch.setSelectionL(list.get(position).getName().length());
                }
            });
            mRvHistory.setAdapter(mSearchHistoryAdapter);
        }
        List<HistoryEntity> localList = AppDataUtil.getHistoryList();
        if (!EmptyUtil.isEmpty(localList)) {
            mLlSearch.setVisibility(View.VISIBLE);
            mMLoadingView.hide();
            mSearchHistoryAdapter.setDataListNotify(localList);
        }

        if (mSearchHotAdapter == null) {
            mSearchHotAdapter = new SearchHotAdapter(null);
            mSearchHotAdapter.setOnRvItemListener(new OnRvItemListener<HotEntity>() {
                @Override
                public void onItemClick(List<HotEntity> list, int position) {
                    startSearch(list.get(position).getName());
                    mMsvSearch.setSelectionL(list.get(position).getName().length());
                }
            });
            mRvHot.setAdapter(mSearchHotAdapter);
        }

        List<HotEntity> localHotList = AppDataUtil.getHotList();
        if (!EmptyUtil.isEmpty(localHotList)) {
            mLlSearch.setVisibility(View.VISIBLE);
            mMLoadingView.hide();
            mSearchHotAdapter.setDataListNotify(localHotList);
        }
    }

    /**
     * True when the screen was opened with a keyword; it is set in initData.
     */
    private boolean startSearch;
    /**
     * The current keyword. Every filter tap, refresh and retry searches with it again.
     */
    String keySearch;
    /**
     * The last choices from ScreenDialog, handed back to the dialog when it reopens.
     */
    ScreenDialog.ScreenEntity screenEntity = new ScreenDialog.ScreenEntity();

    private SearchHistoryAdapter mSearchHistoryAdapter;
    private SearchHotAdapter mSearchHotAdapter;
    private SearchResultAdapter mAdapter;

    public void startSearch(String search) {
        startSearch(search,false);
    }
    /**
     * Every search first hides the area picker. An empty keyword only stops both the refresh and
     * load-more animations and returns, so a pull with nothing typed does not keep spinning. A new
     * search resets pageNumber to 0, while load more keeps it.
     */
    public void startSearch(String search,boolean isLoadMore) {
        if (mAreaView.isShow()) {
            mAreaView.hide();
        }
        if (TextUtils.isEmpty(search)) {
            mCustomRefreshLayout.finishRefresh();
            mCustomRefreshLayout.finishLoadMore();
            return;
        }
        if (!isLoadMore){
            pageNumber = 0;
        }
        mMsvSearch.getEditText().setText(search);
        // keySearch must be stored before getSearchParams is called, because that method reads it
        // for the content field.
        keySearch = search;
        mPresenter.requestSearch(getSearchParams());
        mLlSearch.setVisibility(View.GONE);
        // The full-screen loader is shown only when no results are on screen. Otherwise the old
        // list stays visible until the reply arrives.
        if (mAdapter.getItemCount() == 0) {
            mMLoadingView.showLoading();
        } else {
            mMLoadingView.hide();
        }
        mRlResult.setVisibility(View.VISIBLE);
        mRvSearchResult.setAdapter(mAdapter);
    }

    /**
     * The zero-based page to request next. onSuccess increments it after each handled reply.
     * Failures leave it unchanged, so a retry asks for the same page again.
     */
    private int pageNumber = 0;

    /**
     * content, page and size are always present, with numbers sent as strings and 15 items per
     * page. Filters still at -1 and an empty category list are left out. For example, keyword "x"
     * with nInventory 1 and nothing else set on page 0 gives content "x", page "0", size "15" and
     * nInventory "1". Area ids nest: countyId is sent only with cityId, and cityId only with
     * proviceId.
     */
    public HashMap<String, Object> getSearchParams() {
        HashMap<String, Object> searchParams = new HashMap<>();
        searchParams.put("content", keySearch);
        searchParams.put("page", String.valueOf(pageNumber));
        searchParams.put("size", String.valueOf(15));
        if (nInventory != -1) {
            searchParams.put("nInventory", String.valueOf(nInventory));
        }
        if (dPrice != -1) {
            searchParams.put("dPrice", String.valueOf(dPrice));
        }
        if (nIsPostage != -1) {
            searchParams.put("nIsPostage", String.valueOf(nIsPostage));
        }
        if (minimumOrderQuantity != -1) {
            searchParams.put("minimumOrderQuantity", String.valueOf(minimumOrderQuantity));
        }
        if (!nProductCategory.isEmpty()) {
            // The category list itself goes into the map, not a joined string.
            searchParams.put("nProductCategory", nProductCategory);
        }
        if (districtData01 != null && !TextUtils.isEmpty(districtData01.getId())) {
            searchParams.put("proviceId", districtData01.getId());
            if (districtData02 != null && !TextUtils.isEmpty(districtData02.getId())) {
                searchParams.put("cityId", districtData02.getId());
                if (districtData03 != null && !TextUtils.isEmpty(districtData03.getId())) {
                    searchParams.put("countyId", districtData03.getId());
                }
            }
        }
        return searchParams;
    }

    /**
     * -1 means unset for each of these, and getSearchParams drops unset values.
     */
    int nIsPostage = -1;
    int minimumOrderQuantity = -1;
    private int nInventory = -1;
    private int dPrice = -1;
    /**
     * Category ids copied from the screen dialog. An empty list means no category filter.
     */
    List<String> nProductCategory = new ArrayList<>();

    /**
     * Puts the four numeric filters back to -1 and empties the category list. The area selection
     * and screenEntity are not touched.
     */
    private void resetParams() {
        nIsPostage = -1;
        minimumOrderQuantity = -1;
        dPrice = -1;
        nInventory = -1;
        nProductCategory.clear();
    }

    /**
     * Green marks an active sort. Each arrow turns 180 degrees only for the value 0, so 1 and
     * unset point the same way and only the colour tells them apart.
     */
    private void setSearchView() {
        int noColor = getResources().getColor(R.color.text_common);
        int color = getResources().getColor(R.color.text_green);
        mTvStock.setTextColor(nInventory == -1 ? noColor : color);
        mIvPriceArrow.setRotation(dPrice == 0 ? 180 : 0);
        mIvStockArrow.setRotation(nInventory == 0 ? 180 : 0);
        mIvStockArrow.setColorFilter(nInventory == -1 ? noColor : color);
        mIvPriceArrow.setColorFilter(dPrice == -1 ? noColor : color);
        mTvPrice.setTextColor(dPrice == -1 ? noColor : color);
    }

    @Override
    public void onSuccess(Object obj) {
        mMLoadingView.hide();
        mMsvSearch.getEditText().clearFocus();
        if (obj instanceof SearchResultEntity.AdapterEntity) {
            SearchResultEntity.AdapterEntity adapterEntity = (SearchResultEntity.AdapterEntity) obj;
            boolean isEmpty = adapterEntity == null || adapterEntity.isEmpty();
            // Page 0 replaces the list. An empty reply shows the empty-search view and clears the
            // adapter, and a non-empty one enables refresh and load more. Later pages append their
            // items, or mark that there is no more data when the reply is empty.
            if (pageNumber == 0) {
                if (isEmpty) {
                    mMLoadingView.showEmpty(LoadingView.Level.EMPTY_PRODUCT_SEARCH);
                } else {
                    mMLoadingView.hide();
                }
                if (!isEmpty) {
                    mCustomRefreshLayout.setEnableLoadMore(true);
                    mCustomRefreshLayout.setEnableRefresh(true);
                    mAdapter.setDataListNotify(adapterEntity.getList());
                } else {
                    mAdapter.setDataListNotify(null);
                }
                // An empty first page is reported to the refresh layout as not successful.
                mCustomRefreshLayout.finishRefresh(!isEmpty);
            } else {
                if (isEmpty) {
                    mCustomRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mAdapter.addDataListNotify(adapterEntity.getList());
                    mCustomRefreshLayout.finishLoadMore(true);
                }
            }
            // Advances for every handled reply, empty or not. For example, if page 0 returns 15
            // items, pageNumber becomes 1 and the next load more asks for page 1.
            pageNumber++;
        }
    }

    @Override
    public void onGotoLogin(String mgs) {
        LoginActivity.startActivity(mContext);
    }

    @Override
    public void onFail(ResponeThrowable responeThrowable) {
        // Stops here when EmptyUtil.isEmpty reports this activity as empty.
        if (EmptyUtil.isEmpty(this)) {
            return;
        }
        // When the loader is up and nothing is listed, a failure view offers a retry that reruns
        // the first page. Otherwise the list stays in place and only the refresh or load-more
        // indicator is closed as failed. Which one is chosen depends on whether pageNumber is the
        // first page.
        if (mMLoadingView.isShow() && mAdapter.getItemCount() == 0) {
            mMLoadingView.showFail(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startSearch(keySearch);
                }
            });
        } else {
            if (PagingHelper.isFirstPage(pageNumber)) {
                mCustomRefreshLayout.finishRefresh(false);
            } else {
                mCustomRefreshLayout.finishLoadMore(false);
            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_search;
    }

    /**
     * Supplies this activity as the lifecycle provider for the presenter's SearchUi callbacks.
     */
    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }
}
