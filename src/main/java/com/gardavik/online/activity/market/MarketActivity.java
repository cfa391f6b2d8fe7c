/*
 * Shows a paged list of markets, filtered by a root id from the launching intent or by a province
 * and city picked in an area view. A single NetParams instance holds the request parameters.
 * initData, pull-to-refresh, load-more and the area picker each update it and pass it to the
 * presenter, which answers through onSuccess or onFail. pageNumber is the page being requested: a
 * non-empty response advances it, and page 1 replaces the rows instead of appending. A failure on
 * page 1 empties the list and shows the empty view, while a later failure only marks that no more
 * data exists.
 */
package com.gardavik.online.activity.market;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.NetParams;
import com.gardavik.base.face.OnRvItemListener;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.DistrictHelper;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.StringUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.adapter.MarketListAdapter;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.MarketListEntity;
import com.gardavik.online.presenter.MarketPresenter;
import com.gardavik.online.view.AreaView;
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

public class MarketActivity extends BaseActivity<MarketPresenter> implements MarketPresenter.MarketUi {

    /**
     * Page the current request asks for; it starts at 1, and onSuccess increments it after each
     * non-empty page.
     */
    private int pageNumber = 1;
    /**
     * The initializer runs after pageNumber is set, so the params start with PageNumber "1". Every
     * request sends this same instance, so keys stay in it until onArea clears it.
     */
    private NetParams netParams = NetParams.crete().add("PageNumber", pageNumber + "");
    /**
     * Root id from the launching intent, added again on every refresh.
     */
    private String mRootId = "";
    private MarketListAdapter mMarketListAdapter;
    /**
     * Backing list for the adapter; pages are appended here and the whole list is pushed to the
     * adapter after each change.
     */
    private List<MarketListEntity> mSupermarketList = new ArrayList<>();

    private TitleView mTitleView;
    private LoadingView mLoadingView;
    private CustomRefreshLayout mCustomRefreshLayout;
    private RecyclerView mRvMarketList;

    //地点区域
    private RelativeLayout mRlArea;
    private TextView mTvProvice;
    private AreaView mAreaView;

    @Override
    public MarketPresenter onCreatePresenter() {
        return new MarketPresenter(this);
    }

    @Override
    public void initView() {
        mLoadingView = findViewById(R.id.loading_view);
        mTitleView = findViewById(R.id.title_view);
        mTitleView.setCenterText(LanguageUtils.getTranslateText("世界各国市场行情", "details des principal marches du pays", "Enciclopedia Hengmei", "Internattonal Major Markets Detials"));

        mCustomRefreshLayout = findViewById(R.id.custom_refresh_layout);
        mRvMarketList = findViewById(R.id.rv_market_list);
        mRvMarketList.setLayoutManager(new LinearLayoutManager(mContext));
        mMarketListAdapter = new MarketListAdapter(mSupermarketList);
        mRvMarketList.setAdapter(mMarketListAdapter);
        mCustomRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more stays enabled while the request goes out. The request reuses
                // the PageNumber that onSuccess already moved forward.
                mCustomRefreshLayout.setNoMoreData(false);
                if (netParams != null) {
                    mPresenter.requestMarketList(netParams);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes the next onSuccess clear the rows instead of
                // appending to them.
                pageNumber = 1;
                if (netParams != null) {
                    netParams.add("PageNumber", pageNumber + "");
                    netParams.add("rootId", mRootId + "");
                    mPresenter.requestMarketList(netParams);
                }
            }
        });

        mMarketListAdapter.setOnRvItemListener(new OnRvItemListener<MarketListEntity>() {
            @Override
            public void onItemClick(List<MarketListEntity> list, int position) {
                // The market's id is taken from the adapter's current data at the tapped position.
                MarketDetailsActivity.startActivity(mContext, mMarketListAdapter.getDataList().get(position).id);
            }
        });

        mRlArea = findViewById(R.id.rl_area);
        mTvProvice = findViewById(R.id.tv_provice);
        mAreaView = findViewById(R.id.mAreaView);

        // Tapping the area row toggles the area picker's visibility.
        mRlArea.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                // 是否显示
                if (mAreaView.isShow()) {
                    mAreaView.hide();
                } else {
                    mAreaView.show();
                }
            }
        });

        mAreaView.setOnAreaListener(new AreaView.OnAreaListener() {
            @Override
            public void onArea(DistrictHelper.DistrictData... datas) {
                // A new area restarts at page 1, and clear() also drops rootId, so area requests
                // carry only PageNumber and the ids added below.
                pageNumber = 1;
                netParams.clear();
                netParams.add("PageNumber", pageNumber + "");

                // Only a pair of province then city is handled. For example, province A with city
                // B shows "A B" and sends provinceId=A.id and cityId=B.id. If both names are
                // equal, only A is shown. If the city is "全部" (all), only provinceId is sent, and
                // "全部" as province sends an empty rootId.
                if (datas != null && datas.length == 2) {
                    mTvProvice.setText(datas[0].getName());
                    if (StringUtil.contentEquals(datas[0].getName(), datas[1].getName())) {
                        mTvProvice.setText(datas[0].getName());
                    } else {
                        mTvProvice.setText(datas[0].getName() + " " + datas[1].getName());
                    }

                    if ("全部".equals(datas[0].getName())) {
                        netParams.add("rootId", "");
                    } else {
                        netParams.add("provinceId", datas[0].getId());
                        if (!"全部".equals(datas[1].getName())) {
                            netParams.add("cityId", datas[1].getId());
                        }
                    }
                    // The adapter is emptied at once and a loading view shown; mSupermarketList
                    // itself is cleared when page 1 succeeds.
                    mMarketListAdapter.setDataListNotify(null);
                    mPresenter.requestMarketList(netParams);
                    mLoadingView.showLoading();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Missing "rootId" or "title" extras fall back to an empty string; an empty name replaces
        // the title set in initView.
        mRootId = getIntent().getExtras().getString("rootId", "");
        String name = getIntent().getExtras().getString("title", "");
        mTitleView.setCenterText(name);
        // The first request sends PageNumber 1 from the field initializer plus the intent's
        // rootId.
        netParams.add("rootId", mRootId + "");
        mPresenter.requestMarketList(netParams);
    }

    /**
     * true shows the list and hides the loader; false hides the list and shows the empty-product
     * view, whose click handler does nothing.
     */
    private void showContent(boolean isShow) {
        if (isShow) {
            mCustomRefreshLayout.setVisibility(View.VISIBLE);
            mLoadingView.hide();
        } else {
            mCustomRefreshLayout.setVisibility(View.GONE);
            mLoadingView.showEmpty(LoadingView.Level.EMPTY_PRODUCT, v -> {
            });
        }
    }

    /**
     * pageNumber still 1 means the first page failed or came back empty, so any old rows are
     * removed and the empty view is shown. On a later page the loaded rows stay and load-more is
     * marked as having no more data.
     */
    private void failShow() {
        if (pageNumber == 1) {
            if (mSupermarketList.size() > 0) {
                mSupermarketList.clear();
                mMarketListAdapter.setDataListNotify(mSupermarketList);
            }
            showContent(false);
        } else {
            mLoadingView.hide();
            mCustomRefreshLayout.setNoMoreData(true);
        }
    }

    @Override
    public void onSuccess(Object object) {
        // Only a non-empty MarketListEntity.AdapterEntity counts as data; any other object or an
        // empty result goes to failShow. For example, after page 1 succeeds, pageNumber becomes 2
        // and PageNumber "2" is stored for the next load-more.
        if (object instanceof MarketListEntity.AdapterEntity) {
            MarketListEntity.AdapterEntity adapterEntity = (MarketListEntity.AdapterEntity) object;
            if (adapterEntity != null && adapterEntity.isNotEmpty()) {
                showContent(true);
                if (pageNumber == 1) {
                    mSupermarketList.clear();
                    mCustomRefreshLayout.finishRefresh(true);
                } else {
                    mCustomRefreshLayout.finishLoadMore(true);
                }
                mSupermarketList.addAll(adapterEntity.getSupermarketList());
                mMarketListAdapter.setDataListNotify(mSupermarketList);
                pageNumber++;
                netParams.add("PageNumber", pageNumber + "");
            } else {
                failShow();
            }
        } else {
            failShow();
        }
    }

    @Override
    public void onGotoLogin(String text) {
        LoginActivity.startActivity(mContext);
    }

    @Override
    public void onFail(ResponeThrowable throwable) {
        if (EmptyUtil.isEmpty(this)) return;
        failShow();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_market;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }
}
