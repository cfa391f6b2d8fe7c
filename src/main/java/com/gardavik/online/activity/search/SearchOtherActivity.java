/*
 * Shows a paged, sortable and filterable list of products in one of three modes chosen by an
 * Intent extra: choice, new goods, or goods of one tag. The static starters put the mode into the
 * Intent, and initView reads it to set up the header. Each header control (area, price sort, stock
 * sort, filter dialog) and each pull-to-refresh or load-more gesture updates the shared query
 * fields and calls startSearch. startSearch builds the query with getSearchParams and hands it to
 * the SearchPresenter request for the current mode. The presenter answers through onSuccess or
 * onFail, which fill the adapter, advance pageNumber and close the refresh layout.
 */
package com.gardavik.online.activity.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.face.OnRvItemListener;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.DistrictHelper;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.Util;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.details.GoodsDetailsActivity;
import com.gardavik.online.adapter.search.SearchResultAdapter;
import com.gardavik.online.model.search.SearchResultEntity;
import com.gardavik.online.presenter.SearchPresenter;
import com.gardavik.online.util.LocationUtil;
import com.gardavik.online.view.AreaView;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.base.NewStatusBarUtil;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.CustomRefreshLayout;
import com.gardavik.ui.widget.LoadingView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the SearchUi of its own presenter, so presenter results come back through onSuccess,
 * onFail and onGotoLogin on this activity.
 */
public class SearchOtherActivity extends BaseActivity<SearchPresenter> implements SearchPresenter.SearchUi {
    /**
     * Intent extra key for the mode; the starters put the literal ints 0, 1 and 2, which match
     * TYPE_CHOICE, TYPE_NEW and TYPE_TAG.
     */
    private static final String BY_TYPE = "by.type";
    private static final int TYPE_CHOICE = 0;
    private static final int TYPE_NEW = 1;
    private static final int TYPE_TAG = 2;
    private static final int TYPE_ClASSIFY = 3;
    private RecyclerView mRvSearchResult;
    private RelativeLayout mRlStock;
    private RelativeLayout mRlPrice;
    private RelativeLayout mRlScreen;
    private RelativeLayout mRlArea;
    private RelativeLayout mRlResult;
    private LoadingView mMLoadingView;
    private ImageView mIvPriceArrow;
    private ImageView mIvScreenArrow;
    private ImageView mIvStockArrow;
    private ImageView mIvAreaArrow;
    private ImageView mIvExclusiveNewcomersTitle;
    private TextView mTvStock;
    private TextView mTvPrice;
    TextView mTvScreen;
    private TextView mTvArea;
    private AreaView mAreaView;
    private SearchResultAdapter mAdapter;
    private CustomRefreshLayout mCustomRefreshLayout;
    /**
     * Last filter result from ScreenDialog, handed back by getOldScreenEntity so that the dialog
     * reopens with the earlier choices.
     */
    ScreenDialog.ScreenEntity screenEntity = new ScreenDialog.ScreenEntity();
    /**
     * Set only in tag mode, from the "tagId" extra, and sent as "tagId" in every tag-mode request.
     */
    private String mTagId;

    public static void startActivityByChoice(Context context) {
        context.startActivity(new Intent(context, SearchOtherActivity.class).putExtra(BY_TYPE, 0));
    }

    public static void startActivityByNew(Context context) {
        context.startActivity(new Intent(context, SearchOtherActivity.class).putExtra(BY_TYPE, 1));
    }

    /**
     * The tag name becomes the header title in initView.
     */
    public static void startActivityByTag(Context context, String tagId, String tagName) {
        context.startActivity(new Intent(context, SearchOtherActivity.class).putExtra(BY_TYPE, 2).putExtra("tagId", tagId).putExtra("tagName", tagName));
    }

    /**
     * page 页码数
     * size 默认15
     * nInventory //库存排序 0为升序 1为倒序
     * nIsPostage //包邮 1为是 0为否
     * dPrice //价格排序 0为升序 1为倒序
     * nProductCategory //商品分类
     * minimumOrderQuantity //起订量
     */
    private int pageNumber = 0;
    /**
     * For these query fields, -1 means "not chosen", and getSearchParams then leaves the key out
     * of the request.
     */
    int nIsPostage = -1;
    int minimumOrderQuantity = -1;
    private int nInventory = -1;
    private int dPrice = -1;
    /**
     * Replaced by the dialog's own list on each filter result, so after a filter result this field
     * and screenEntity share one list object.
     */
    List<String> nProductCategory = new ArrayList<>();

    /**
     * Puts every filter and sort back to "not chosen"; clear() empties the list in place, which
     * also empties the list held by screenEntity when they are the same object.
     */
    private void resetParams() {
        nIsPostage = -1;
        minimumOrderQuantity = -1;
        dPrice = -1;
        nInventory = -1;
        nProductCategory.clear();
    }

    /**
     * Builds a fresh map for each request; scalar values are sent as strings, and optional keys
     * appear only when their field is set.
     */
    public HashMap<String, Object> getSearchParams() {
        HashMap<String, Object> map = new HashMap<>();
        // Tag mode uses other key names and a page count that starts at one: with pageNumber 0 it
        // sends pageNumber "1" and pageSize "15", while the other modes send page "0" and size
        // "15".
        map.put(byType == TYPE_TAG ? "pageNumber" : "page", pageNumber + (byType == TYPE_TAG ? 1 : 0) + "");
        map.put(byType == TYPE_TAG ? "pageSize" : "size", 15 + "");
        if (nInventory != -1) {
            map.put("nInventory", nInventory + "");
        }
        if (dPrice != -1) {
            //价格排序 0为升序 1为倒序
            map.put("dPrice", dPrice + "");
        }
        if (nIsPostage != -1) {
            //包邮
            map.put("nIsPostage", nIsPostage + "");
        }
        if (minimumOrderQuantity != -1) {
            map.put("minimumOrderQuantity", "" + minimumOrderQuantity);
        }
        if (!nProductCategory.isEmpty()) {
            // The category list goes into the map as a List and is not turned into a string,
            // unlike the other values.
            map.put("nProductCategory", nProductCategory);
        }
        if (byType == TYPE_TAG) {
            map.put("tagId", mTagId);
        }
        // District ids nest: cityId is sent only when a province id is present, and countyId only
        // when a city id is present too, so an empty province id drops all three.
        if (districtData01 != null && !TextUtils.isEmpty(districtData01.getId())) {
            map.put("proviceId", districtData01.getId());
            if (districtData02 != null && !TextUtils.isEmpty(districtData02.getId())) {
                map.put("cityId", districtData02.getId());

                if (districtData03 != null && !TextUtils.isEmpty(districtData03.getId())) {
                    map.put("countyId", districtData03.getId());
                }
            }
        }

        return map;
    }

    /**
     * Repaints the price and stock sort controls from dPrice and nInventory: grey when a value is
     * -1, orange otherwise, with the arrow turned 180 degrees for 0 (ascending).
     */
    private void setSearchView() {
        int unSelectColor = getResources().getColor(R.color.text_common);
        int selectColor = getResources().getColor(R.color.color_FE9401);
        mTvStock.setTextColor(nInventory == -1 ? unSelectColor : selectColor);
        mIvPriceArrow.setRotation(dPrice == 0 ? 180 : 0);
        mIvStockArrow.setRotation(nInventory == 0 ? 180 : 0);
        mIvStockArrow.setColorFilter(nInventory == -1 ? unSelectColor : selectColor);
        mIvPriceArrow.setColorFilter(dPrice == -1 ? unSelectColor : selectColor);
        mTvPrice.setTextColor(dPrice == -1 ? unSelectColor : selectColor);
    }

    /**
     * Province, city and county from the last AreaView pick; they stay null until the user picks
     * an area.
     */
    private DistrictHelper.DistrictData districtData01;
    private DistrictHelper.DistrictData districtData02;
    private DistrictHelper.DistrictData districtData03;

    @Override
    public SearchPresenter onCreatePresenter() {
        return new SearchPresenter(this);
    }

    @Override
    public void initView() {
        mIvStockArrow = findViewById(R.id.iv_stock_arrow);
        mIvExclusiveNewcomersTitle = findViewById(R.id.iv_exclusive_newcomers_title);
        mIvPriceArrow = findViewById(R.id.iv_price_arrow);
        mIvScreenArrow = findViewById(R.id.iv_screen_arrow);
        mAreaView = findViewById(R.id.area_view);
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
        LanguageUtils.setTextView(mTvArea, "发货地", "Lieu d'expédition", "Lugar de entrega", "Delivery place");
        LanguageUtils.setTextView(mTvStock, "库存", "Stocks", "Inventario", "Inventory");
        LanguageUtils.setTextView(mTvPrice, "价格", "Le prix", "Precio", "Price");
        LanguageUtils.setTextView(mTvScreen, "筛选", "Filtre", "Filtrado", "Sift");
        mRvSearchResult = findViewById(R.id.rv_search_result);
        mMLoadingView = findViewById(R.id.mLoadingView);
        /**
         *  0为精选推荐
         *  1为精品新货
         *  2为标签商品
         *  3为分类商品
         */


        ConstraintLayout conHead = findViewById(R.id.con_head);
        TextView tv_titleView = findViewById(R.id.tv_title_view);
        LanguageUtils.setTextView(tv_titleView, "商品推荐", "Recommandé", "Recomendado", "Recommend");
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> backActivity());
        // Pads the header by the status bar height so that its content starts below the status
        // bar.
        conHead.setPadding(0, Util.getStatusBarHeight(this), 0, 0);
        // With no extra, byType keeps its field default, TYPE_CHOICE.
        byType = getIntent().getIntExtra(BY_TYPE, byType);
        switch (byType) {
            case TYPE_CHOICE:
                conHead.setBackgroundResource(R.drawable.shape_orange);
                mIvExclusiveNewcomersTitle.setVisibility(View.VISIBLE);
                iv_back.setImageResource(R.drawable.ic_back_white);
                tv_titleView.setVisibility(View.GONE);
                break;
            case TYPE_NEW:
                NewStatusBarUtil.setDarkMode(this);
                conHead.setBackgroundResource(R.color.white);
                mIvExclusiveNewcomersTitle.setVisibility(View.GONE);
                tv_titleView.setVisibility(View.VISIBLE);
                break;
            case TYPE_TAG:
                NewStatusBarUtil.setDarkMode(this);
                conHead.setBackgroundResource(R.color.white);
                mIvExclusiveNewcomersTitle.setVisibility(View.GONE);
                tv_titleView.setVisibility(View.VISIBLE);
                // The tag name and id come straight from the extras; the fallbacks are used only
                // when getIntent() returns null.
                String title = getIntent() == null ? "标签商品" : getIntent().getStringExtra("tagName");
                mTagId = getIntent() == null ? "" : getIntent().getStringExtra("tagId");
                tv_titleView.setText(title);
                break;
        }
        // The device location only pre-fills the names shown in the area picker; it starts no
        // search, and the looked-up ids are only logged.
        new LocationUtil(mContext, new LocationUtil.LocationListener() {
            @Override
            public void callBack(LocationUtil.LocationEntity entity) {
                if (null != entity && null != entity.address) {
                    String province = entity.address.province;
                    String city = entity.address.city;
                    String district = entity.address.district;
                    mAreaView.setProvince(province)
                            .setCity(city).setCounty(district);
                    LogUtil.d("provinceId = " + DistrictHelper.getInstance().getId(province) + "; cityId = " + DistrictHelper.getInstance().getId(city) + "; districtId = " +
                            DistrictHelper.getInstance().getId(district));
                }
            }
        });
        // The area row toggles the picker panel open or closed.
        mRlArea.setOnClickListener(v -> {
            if (mAreaView.isShow()) {
                mAreaView.hide();
            } else {
                mAreaView.show();
            }
        });
        mAreaView.setOnAreaListener(new AreaView.OnAreaListener() {
            @Override
            public void onArea(DistrictHelper.DistrictData... data) {
                // Only a pick with exactly three levels is used; anything else is ignored.
                if (null != data && data.length == 3) {
                    districtData01 = data[0];
                    districtData02 = data[1];
                    districtData03 = data[2];
                    // The label names the deepest level that has an id. For example, a province
                    // with an id, a city with an id and a county without one shows the city name,
                    // and a province without an id shows "全部".
                    mTvArea.setText(districtData03.getName());
                    if (TextUtils.isEmpty(districtData01.getId())) {
                        mTvArea.setText("全部");
                    } else if (TextUtils.isEmpty(districtData02.getId())) {
                        mTvArea.setText(districtData01.getName());
                    } else if (TextUtils.isEmpty(districtData03.getId())) {
                        mTvArea.setText(districtData02.getName());
                    }
                    // A new area starts a fresh search from the first page.
                    startSearch();
                }
            }
        });
        // Price sort cycles from unset to 0, to 1, back to 0 and so on, and it clears stock sort,
        // so at most one sort key is sent.
        mRlPrice.setOnClickListener(v -> {
            nInventory = -1;
            if (dPrice == -1) {
                dPrice = 0;
            } else if (dPrice == 0) {
                dPrice = 1;
            } else {
                dPrice = 0;
            }
            setSearchView();
            startSearch();
        });
        // Same cycle for stock; a click here clears the price sort.
        mRlStock.setOnClickListener(v -> {
            dPrice = -1;
            if (nInventory == -1) {
                nInventory = 0;
            } else if (nInventory == 0) {
                nInventory = 1;
            } else {
                nInventory = 0;
            }
            setSearchView();
            startSearch();
        });
        // The area panel is closed first so that it does not stay open behind the dialog.
        mRlScreen.setOnClickListener(v -> {
            if (mAreaView.isShow()) {
                mAreaView.hide();
            }
            ScreenDialog.show(this, new ScreenDialog.OnScreenListener() {
                @Override
                public void onResult(ScreenDialog.ScreenEntity entity) {
                    screenEntity = entity;
                    nIsPostage = entity.nIsPostage;
                    minimumOrderQuantity = entity.minimumOrderQuantity;
                    nProductCategory = entity.nProductCategory;
                    int unSelectColor = getResources().getColor(R.color.text_common);
                    int selectColor = getResources().getColor(R.color.text_green);
                    // The filter label turns green when any filter is set: an order quantity above
                    // 0, at least one category, or a postage choice.
                    mTvScreen.setTextColor(minimumOrderQuantity > 0 || nProductCategory.size() > 0 || nIsPostage != -1 ? selectColor : unSelectColor);
                    startSearch();
                }

                @Override
                public ScreenDialog.ScreenEntity getOldScreenEntity() {
                    return screenEntity;
                }
            });
        });
        mCustomRefreshLayout = findViewById(R.id.custom_refresh_layout);
        // Load more keeps pageNumber so that the next page is asked for; refresh goes through
        // startSearch(), which resets it to 0.
        mCustomRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                startSearch(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                startSearch();
            }
        });
        // Sets the sort controls to their unset look before any click.
        setSearchView();
    }

    /**
     * Declared down here but initialised with the instance, so it holds TYPE_CHOICE before
     * initView reads the extra.
     */
    private int byType = TYPE_CHOICE;

    @Override
    public void initData() {
        mRvSearchResult.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new SearchResultAdapter(null);
        // Both callbacks open the product details; the value callback passes an extra true
        // argument that the plain item click does not.
        mAdapter.setByValueCallBack(entity -> GoodsDetailsActivity.startActivity(mContext, entity.getProductId(), true));
        mAdapter.setOnRvItemListener(new OnRvItemListener<SearchResultEntity>() {
            @Override
            public void onItemClick(List<SearchResultEntity> datas, int position) {
                GoodsDetailsActivity.startActivity(mContext, datas.get(position).getProductId());
            }
        });
        startSearch();
    }

    public void startSearch() {
        startSearch(false);
    }

    /**
     * Sends one request for the current mode and query, then sets the loading state and makes sure
     * the list is shown with the adapter attached.
     */
    public void startSearch(boolean isLoadMore) {
        if (mAreaView.isShow()) {
            mAreaView.hide();
        }
        if (!isLoadMore) {
            // A new search (not a load more) goes back to the first page; onSuccess and onFail use
            // pageNumber 0 to tell a first page from a later one.
            pageNumber = 0;
        }
        switch (byType) {
            case TYPE_CHOICE:
                mPresenter.requestSearchByChoice(getSearchParams());
                break;
            case TYPE_NEW:
                mPresenter.requestSearchByNew(getSearchParams());
                break;
            case TYPE_TAG:
                mPresenter.requestSearchByTag(getSearchParams());
                break;
        }
        // The full loading view is shown only while the list is empty, so a refresh over results
        // already on screen does not cover them.
        if (mAdapter.getItemCount()==0) {
            mMLoadingView.showLoading();
        } else{
            mMLoadingView.hide();
        }
        mRlResult.setVisibility(View.VISIBLE);
        // Attaches the adapter on the first search only; later searches reuse it.
        if (mRvSearchResult.getAdapter() != mAdapter) {
            mRvSearchResult.setAdapter(mAdapter);
        }
    }

    @Override
    public void onSuccess(Object o) {
        mMLoadingView.hide();
        if (o instanceof SearchResultEntity.AdapterEntity) {
            SearchResultEntity.AdapterEntity entity = (SearchResultEntity.AdapterEntity) o;
            boolean isEmpty = (entity == null || entity.isEmpty());
            // pageNumber 0 means this result answers a fresh search, so it replaces the list
            // instead of adding to it.
            if (pageNumber==0){
                if (isEmpty) {
                    mMLoadingView.showEmpty(LoadingView.Level.EMPTY_PRODUCT_SEARCH);
                } else{
                    mMLoadingView.hide();
                }
                if (!isEmpty) {
                    // Refresh and load more are enabled only once a first page has come back with
                    // items.
                    mCustomRefreshLayout.setEnableLoadMore(true);
                    mCustomRefreshLayout.setEnableRefresh(true);
                    mAdapter.setDataListNotify(entity.getList());
                } else {
                    mAdapter.setDataListNotify(null);
                }
                // The refresh is reported as failed when the first page came back empty.
                mCustomRefreshLayout.finishRefresh(!isEmpty);
            } else {
                if (isEmpty) {
                    // An empty later page is taken to mean the end of the results, so load more
                    // stops offering further pages.
                    mCustomRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mAdapter.addDataListNotify(entity.getList());
                    mCustomRefreshLayout.finishLoadMore(true);
                }
            }
            // pageNumber advances after every handled result, empty or not. After a first page it
            // is 1, so the next load more sends page "1", or pageNumber "2" in tag mode.
            pageNumber++;
        }
    }

    @Override
    public void onGotoLogin(String msg) {
        // The message is not used; the login screen is opened in any case.
        LoginActivity.startActivity(mContext);
    }

    @Override
    public void onFail(ResponeThrowable e) {
        if (EmptyUtil.isEmpty(this))return;
        // A failure with nothing listed and the loading view showing becomes a full fail view with
        // a retry that starts a fresh search. Otherwise the running refresh or load more is closed
        // as failed, chosen by pageNumber, which advances only in onSuccess.
        if (mMLoadingView.isShow()&&mAdapter.getItemCount()==0) {
            mMLoadingView.showFail(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSearch();
                }
            });
        } else{
            if (pageNumber == 0) {
                mCustomRefreshLayout.finishRefresh(false);
            } else{
                mCustomRefreshLayout.finishLoadMore(false);
            }
        }
    }


    @Override
    public int getContentView() {
        return R.layout.activity_search_other;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        // The activity itself serves as the lifecycle provider handed to the presenter side.
        return this;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }
}
