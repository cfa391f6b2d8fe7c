/*
 * Shows a paged list of markets filtered by province and city, where a filter can come from three
 * sources: the device location, the AreaView picker or a call to requestData. All paths share two
 * fields, pageNumber and netParams. Each one resets to page 1, rebuilds the request parameters and
 * calls requestMarketList. onSuccess then either replaces the list (page 1) or appends to it, and
 * writes the next page number into netParams so that load-more can resend the same parameters.
 * failShow decides between an empty-state screen and "no more data" using the current page.
 */
package com.gardavik.online.activity.market;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.NetParams;
import com.gardavik.base.face.OnRvItemListener;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.DistrictHelper;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.StringUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.adapter.MarketListAdapter;
import com.gardavik.online.model.MarketListEntity;
import com.gardavik.online.presenter.MarketPresenter;
import com.gardavik.online.util.LocationUtil;
import com.gardavik.online.view.AreaView;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.widget.CustomRefreshLayout;
import com.gardavik.ui.widget.LoadingView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

public class MarketListFragment extends BaseFragment<MarketPresenter> implements MarketPresenter.MarketUi {
    private LoadingView mLoadingView;
    private CustomRefreshLayout mCustomRefreshLayout;
    private RecyclerView mRecMarketList;
    private MarketListAdapter mMarketListAdapter;
    private ConstraintLayout mConHead;
    private TextView mTvProvice;
    private AreaView mAreaView;

    @Override
    public MarketPresenter onCreatePresenter() {
        return new MarketPresenter(this);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_market_list;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    @Override
    public void initView() {
        mLoadingView = findViewById(R.id.loading_view);
        mCustomRefreshLayout = findViewById(R.id.custom_refresh_layout);
        mRecMarketList = findViewById(R.id.rec_market_list);
        mConHead = findViewById(R.id.con_head);
        mTvProvice = findViewById(R.id.tv_provice);
        mAreaView = findViewById(R.id.area_view);
        initRefreshLayout();
        initRecyclerView();
    }

    @Override
    public void initListener() {
        // The header row opens the area picker, and a second tap closes it.
        mConHead.setOnClickListener(v -> {
            if (mAreaView.isShow()) {
                mAreaView.hide();
            } else {
                mAreaView.show();
            }
        });

        mAreaView.setOnAreaListener(new AreaView.OnAreaListener() {
            @Override
            public void onArea(DistrictHelper.DistrictData... districts) {
                // The page is reset and the parameters cleared before the length check. A pick
                // that does not hold exactly two districts therefore leaves only PageNumber in
                // netParams and sends no request.
                pageNumber =1;
                netParams.clear();
                netParams.add("PageNumber", pageNumber + "");
                if (districts != null && districts.length == 2) {
                    mTvProvice.setText(districts[0].getName());
                    String provinceId = districts[0].getId();
                    String cityId = districts[1].getId();
                    // If the province and city share a name, the name is shown once; otherwise it
                    // is shown as "province city".
                    if(StringUtil.contentEquals(districts[0].getName(),districts[1].getName())){
                        mTvProvice.setText(districts[0].getName());
                    }else{
                        mTvProvice.setText(districts[0].getName() +" "+districts[1].getName());
                    }
                    // A province named "全部" sends an empty rootId and no province or city ids. A
                    // city named "全部" keeps the province filter and drops cityId.
                    if ("全部".equals(districts[0].getName())) {
                        netParams.add("rootId", "");
                    } else {
                        netParams.add("provinceId", provinceId);
                        if (!"全部".equals(districts[1].getName())) {
                            netParams.add("cityId", cityId);
                        }
                    }

                    mPresenter.requestMarketList(netParams);
                    mLoadingView.showLoading();
                }
            }
        });
    }

    private void initRefreshLayout() {
        mCustomRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The no-more-data flag is cleared before each request, because failShow sets it
                // again when a later page comes back empty. netParams already holds the next
                // PageNumber, which was written by the last successful load.
                mCustomRefreshLayout.setNoMoreData(false);
                if (netParams != null) {
                    mPresenter.requestMarketList(netParams);
                    return;
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh keeps the current filter and only moves PageNumber back to 1.
                pageNumber = 1;
                if (netParams != null) {
                    netParams.add("PageNumber", pageNumber + "");
                    mPresenter.requestMarketList(netParams);
                    return;
                }
            }
        });
    }

    private void initRecyclerView() {
        mRecMarketList.setLayoutManager(new LinearLayoutManager(mContext));
        // The same list object is passed to the adapter here and again to every setDataListNotify
        // call, and onSuccess and failShow change it in place.
        mMarketListAdapter = new MarketListAdapter(mSupermarketList);
        mRecMarketList.setAdapter(mMarketListAdapter);
        mMarketListAdapter.setOnRvItemListener(new OnRvItemListener<MarketListEntity>() {
            @Override
            public void onItemClick(List<MarketListEntity> list, int i) {
                // The row is read from the adapter's own list at the clicked index, and its id is
                // used to open the details screen.
                MarketListEntity item = mMarketListAdapter.getDataList().get(i);
                MarketDetailsActivity.startActivity(mContext, item.id);
            }
        });
    }

    /**
     * These two fields are shared by every path that sends a request. pageNumber selects replace
     * or append in onSuccess and empty-state or end-of-list in failShow. netParams is resent as it
     * stands by refresh and load-more.
     */
    private int pageNumber = 1;
    private NetParams netParams = NetParams.crete().add("PageNumber", pageNumber + "");

    @Override
    public void initDataFragment() {
        // The first load waits for a location. The callback filters by the located province and
        // city, and onTimeOut falls back to all markets.
        new LocationUtil(mContext, new LocationUtil.LocationListener() {
            @Override
            public void callBack(LocationUtil.LocationEntity entity) {
                if (entity != null && entity.address != null) {
                    String provinceName = entity.address.province;
                    String cityName = entity.address.city;
                    mAreaView.setProvince(provinceName).setCity(cityName);
                    String districtName = entity.address.district;
                    // Names are turned into ids through DistrictHelper. The district id is only
                    // logged.
                    String provinceId = DistrictHelper.getInstance().getId(provinceName);
                    String cityId = DistrictHelper.getInstance().getId(cityName);
                    String districtId = DistrictHelper.getInstance().getId(districtName);
                    mTvProvice.setText(provinceName);
                    LogUtil.d("provinceId = " + provinceId + "; cityId = " + cityId + "; districtId = " + districtId);
                    pageNumber = 1;
                    netParams.clear();
                    netParams = NetParams.crete().add("PageNumber", pageNumber + "");
                    // Both branches send the same provinceId and cityId and differ only in the
                    // label. When the two ids are equal, the label shows the district name instead
                    // of "province city".
                    if(StringUtil.contentEquals(provinceId,cityId)){
                        netParams.add("provinceId", provinceId);
                        netParams.add("cityId", cityId);
                        mTvProvice.setText(districtName);
                    }else{
                        netParams.add("provinceId", provinceId);
                        netParams.add("cityId", cityId);
                        mTvProvice.setText(provinceName +" "+cityName);
                    }
                    mPresenter.requestMarketList(netParams);
                    mLoadingView.showLoading();
                }
            }

            @Override
            public void onTimeOut() {
                super.onTimeOut();
                netParams.clear();
                // pageNumber is not reset here, so the request uses its current value, which is 1
                // unless a page has already loaded.
                netParams = NetParams.crete().add("PageNumber", pageNumber + "");
                netParams.add("rootId", "");
                mTvProvice.setText("全部");
                mPresenter.requestMarketList(netParams);
                mLoadingView.showLoading();
            }
        });
    }

    private void showContent(boolean isShow) {
        if (isShow) {
            mCustomRefreshLayout.setVisibility(View.VISIBLE);
            mLoadingView.hide();
        } else {
            mCustomRefreshLayout.setVisibility(View.GONE);
            // The empty state is shown with a click handler that does nothing.
            mLoadingView.showEmpty(LoadingView.Level.EMPTY_PRODUCT, v -> {});
        }
    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof MarketListEntity.AdapterEntity) {
            MarketListEntity.AdapterEntity adapterEntity = (MarketListEntity.AdapterEntity) o;
            // A page that holds rows is applied, and everything else goes to failShow. Page 1
            // replaces the list, and later pages append. After page 1 loads, PageNumber becomes
            // "2" for the next load-more.
            if (adapterEntity != null && adapterEntity.isNotEmpty()) {
                showContent(true);
                if (pageNumber == 1) {
                    //下拉刷新 清除之前所以的数据
                    mSupermarketList.clear();
                    mCustomRefreshLayout.finishRefresh(true);
                    mCustomRefreshLayout.setNoMoreData(false);
                } else {
                    //上拉加载 结束加载更多状态
                    mCustomRefreshLayout.finishLoadMore(true);
                }

                mSupermarketList.addAll(adapterEntity.getSupermarketList());
                mMarketListAdapter.setDataListNotify(mSupermarketList);
                // For example, after page 1 loads, pageNumber becomes 2 and PageNumber "2" is
                // stored, so the next load-more asks for page 2.
                pageNumber += 1;
                netParams.add("PageNumber", pageNumber + "");
            } else {
                failShow();
            }

        } else {
            failShow();
        }
    }

    private List<MarketListEntity> mSupermarketList = new ArrayList<>();

    private void failShow() {
        // On page 1 a failure or empty result clears any old rows and shows the empty state. On a
        // later page the loaded rows are kept and the list is marked as having no more data.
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
    public void onGotoLogin(String token) {
        // The token is not used; the login screen is always opened.
        LoginActivity.startActivity(mContext);
    }

    @Override
    public void onFail(ResponeThrowable throwable) {
        if (EmptyUtil.isEmpty(this)) return;
        failShow();
    }

    /**
     * Starts a new page-1 query with the given provinceId. When provinceName equals cityId, no
     * cityId is sent and the label reads "<province> 全部". Otherwise cityId is sent and the label
     * reads "province city".
     */
    public void requestData(String provinceName,String cityName,String provinceId, String cityId) {
        pageNumber = 1;
        netParams.clear();
        netParams.add("PageNumber", pageNumber + "");
        netParams.add("provinceId",provinceId);
        if(provinceName.equals(cityId)){
            mTvProvice.setText(provinceName+" 全部");
        }else{
            netParams.add("cityId",cityId);
            mTvProvice.setText(provinceName+" "+cityName);
        }
        // The adapter is given null before the request, and the rows are filled again by
        // onSuccess.
        mMarketListAdapter.setDataListNotify(null);
        mPresenter.requestMarketList(netParams);
        mLoadingView.showLoading();
    }

}
