/*
 * Builds the home screen as one RecyclerView: six fixed section slots (banner, two content lists,
 * tags, store list, market) followed by product rows of type 5. initRv creates the slots, and each
 * request callback then writes its result into a fixed index of homeEntities and refreshes the
 * adapter, so the slot order must not change. Product pages come back through the
 * HomePrecenter.HomeUi callbacks, which append rows and drive the SmartRefreshLayout's refresh and
 * load-more states using pageNumber. Banner scrolling blends the banner colors into the top bar,
 * and a first-visit gift pack dialog is requested when a logged-in user sees the page.
 */
package com.gardavik.online.fragment;

import android.animation.ArgbEvaluator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.base.utils.YearDataHelper;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.MainActivity;
import com.gardavik.online.activity.details.CouponModel;
import com.gardavik.online.activity.details.GoodsDetailsActivity;
import com.gardavik.online.activity.search.SearchActivity;
import com.gardavik.online.activity.talk.ConversationListActivity;
import com.gardavik.online.adapter.HomeAdapter;
import com.gardavik.online.callback.LoginClickListenerIml;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.constants.MineApi;
import com.gardavik.online.model.BannerEntity;
import com.gardavik.online.model.BaseCommonModel;
import com.gardavik.online.model.HomeEntity;
import com.gardavik.online.model.MarketListEntity;
import com.gardavik.online.model.ProductEntity;
import com.gardavik.online.model.day.BaseDataListModel;
import com.gardavik.online.model.day.StoreDataModel;
import com.gardavik.online.model.search.SearchResultEntity;
import com.gardavik.online.presenter.HomePrecenter;
import com.gardavik.online.presenter.MarketPresenter;
import com.gardavik.online.util.AppDataUtil;
import com.gardavik.online.view.GiftDetailsDialog;
import com.gardavik.online.view.GiftPackDialog;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.LinearTopLayout;
import com.gardavik.ui.widget.MySearchView;
import com.gardavik.user.login.UserManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Receives product-list results from HomePrecenter through the HomeUi methods onSuccess,
 * onGotoLogin and onFail.
 */
public class HomeFragment extends BaseFragment<HomePrecenter> implements HomePrecenter.HomeUi {

    private RecyclerView mRvHome;
    private Button mBtHomeLogin;
    private LinearLayout mLlBottomLogin;
    /**
     * Next product page to request. refresh resets it to 0, and every product onSuccess call
     * increments it, even when the page came back empty.
     */
    private int pageNumber = 0;
    private SmartRefreshLayout mMCustomRefreshLayout;
    private LinearTopLayout mLtlTop;
    private MySearchView mSvSearchView;
    /**
     * 顶部图片状态栏
     */
    private LinearLayout mLlCoverBg;
    /**
     * 顶部背景
     */
    private View mVCoverBg;
    /**
     * Indexes 0 to 5 are the fixed section slots written by index from the request callbacks.
     * Product rows of type 5 are appended after them, and only those rows are removed on refresh.
     */
    private List<HomeEntity> homeEntities = new ArrayList<>();
    private HomeAdapter mHomeAdapter;
    private ImageView mIvTalk;
    /**
     * Stays -1 while no gift dialog is pending. It holds the server status (0 or 1) while the
     * dialog is shown, and the dialog's callback sets it back to -1, so onVisible does not request
     * again meanwhile.
     */
    private int mStatus = -1;

    @Override
    public HomePrecenter onCreatePresenter() {
        // Passing this fragment makes it the HomeUi, which receives the results of
        // getUpdateProductList.
        return new HomePrecenter(this);
    }

    @Override
    public void initView() {
        mRvHome = findViewById(R.id.rv_home);
        mLlBottomLogin = findViewById(R.id.ll_bottom_login);
        mBtHomeLogin = findViewById(R.id.bt_home_login);
        TextView textView = findViewById(R.id.tv_01);
        mBtHomeLogin.setText(LanguageUtils.getTranslateText("立即开启","Ouvrez le","Abrir ahora","Login"));
        textView.setText(LanguageUtils.getTranslateText("晨辉国际花都,创造美好生活","Capitale internationale des fleurs de Chenhui, créer une vie meilleure","Chenhui Capital Internacional de las Flores, para crear una vida mejor","Chenhui International Flower City,creating a better life"));
        mMCustomRefreshLayout = findViewById(R.id.srl_layout);
        /**
         * 没有加载更多 所以禁用
         */
        mMCustomRefreshLayout.setEnableLoadMore(false);
        mLtlTop = findViewById(R.id.ltl_top);
        mLlCoverBg = findViewById(R.id.ll_cover_bg);
        mVCoverBg = findViewById(R.id.v_cover_bg);
        mSvSearchView = findViewById(R.id.msv_search);
        mSvSearchView.setStringText();
        // Tapping the search view opens SearchActivity. Typed searches reaching onSearch are
        // ignored here.
        mSvSearchView.setOnSearchListener(new MySearchView.OnSearchListener() {
            @Override
            public void onClick(View v) {
                 SearchActivity.startActivity(mContext);
            }

            @Override
            public void onSearch(String content, boolean isEnter) {
            }

        });
        mIvTalk = findViewById(R.id.iv_talk);
        // The conversation list opens from onLoginClick of OnLoginClickListener rather than from
        // onClick.
        mIvTalk.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                ConversationListActivity.startActivity(mContext);
            }
        });
    }

    @Override
    public void onVisible(boolean isVisibleToUser) {
        /**
         * 禁止显示底部tab时的轮播
         */
        if (getActivity() instanceof MainActivity) {
            // Inside MainActivity, the method returns early unless this fragment is the current
            // tab, so banner pause, the gift check and the login bar are left alone while another
            // tab is showing.
            if (!(((MainActivity) getActivity()).mCurrentFramgent instanceof HomeFragment))
                return;
        }
        // The adapter exists only after initRv has run, so an early visibility change skips the
        // banner toggle.
        if (mHomeAdapter != null)
            mHomeAdapter.setBannerPause(!isVisibleToUser);
        if (isVisibleToUser){
            // The gift check runs only for a logged-in user, when no dialog is pending (mStatus
            // -1) and no gift was claimed before (isCollarRoll false).
            if (UserManager.getInstance().isLogin() && mStatus == -1 && !SharePreferenceUtil.getBoolean("isCollarRoll", false)){
                isShowGiftPack();
            }
            // Views are bound in initView. Without them, the login bar cannot be updated.
            if (mLlBottomLogin == null) return;
            if (UserManager.getInstance().isLogin()) {
                mLlBottomLogin.setVisibility(View.GONE);
            } else {
                mLlBottomLogin.setVisibility(View.VISIBLE);
                mBtHomeLogin.setOnClickListener(new LoginClickListenerIml());
            }
        }


    }

    /**
     * Created lazily on the first test2 call and reused afterwards.
     */
    private YearDataHelper mYearDataHelper = null;

    /**
     * Opens a date picker over the fixed range given to YearDataHelper and toasts the chosen date
     * as year-month-day with zero-padded parts.
     */
    public void test2() {
        if (mYearDataHelper == null)
            mYearDataHelper = new YearDataHelper("2021-12-05", "2022-12-13");
        DialogFactory.createDateDialog(mYearDataHelper,LanguageUtils.getTranslateText("结束日期","","","")
                , mContext, findViewById(R.id.rl_bottom), new OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // The picker options are nested indexes: options1 picks the year, options2
                        // the month within that year, and options3 the day within that month.
                        int year = mYearDataHelper.getYearList().get(options1);
                        int month = mYearDataHelper.getMonthList().get(options1).get(options2);
                        int day = mYearDataHelper.getDayList().get(options1).get(options2).get(options3);
                        ToastUtil.show(year + "-" + getDateString(month) + "-" + getDateString(day));
                    }
                }, 0, 0, 0);
    }

    /**
     * Pads one-digit values with a leading zero: 5 gives "05", 12 gives "12".
     */
    private String getDateString(int i) {
        if (i > 9)
            return i + "";
        return "0" + i;
    }

    @Override
    public void initDataFragment() {
        // initRv must run before any request, because every callback indexes homeEntities and
        // notifies mHomeAdapter.
        initRefreshLayout();
        initRv();
        requestAdList();

        refresh();
    }

    private void refresh() {
        // Starts again from page 0 and reloads every section. Only the banner list is left out, so
        // a pull-to-refresh keeps the banners it already has.
        pageNumber = 0;
        requestAllSciencesList();
        requestChoiceList();
        requestMarketList();
        requestTagList();//控制显示
        requestMaximumReducibleList();
        // Its result arrives in onSuccess below. Because pageNumber is 0 there, the existing
        // product rows are replaced.
        mPresenter.getUpdateProductList(getParams());
    }

    private void requestMaximumReducibleList() {
        UI<BaseDataListModel> ui = new UI<BaseDataListModel>() {
            @Override
            public void onSuccess(BaseDataListModel data) {
                if (data == null || !data.isListNotEmpty(data.getStoreList())) return;
                List<StoreDataModel> listData = data.getStoreList();
                // Slot 4 was created with type 7. An empty or missing store list leaves the slot
                // as it was.
                homeEntities.get(4).maximumReducibleList = listData;
                mHomeAdapter.notifyDataSetChanged();
            }

            @Override
            public LifecycleProvider getLifecycleProvider() {
                return HomeFragment.this;
            }

            @Override
            public void onGotoLogin(String message) {

            }

            @Override
            public void onFail(ResponeThrowable throwable) {

            }
        };
        mPresenter.getMaximumReducibleList(ui);

    }

    private void requestTagList() {
        UI<BaseDataListModel> ui = new UI<BaseDataListModel>() {
            @Override
            public void onSuccess(BaseDataListModel data) {
                if (data == null || !data.isListNotEmpty(data.getHomeTagList())) return;
                // Slot 3 was created with type 6.
                homeEntities.get(3).homeTagList = data.getHomeTagList();
                mHomeAdapter.notifyDataSetChanged();
            }

            @Override
            public LifecycleProvider getLifecycleProvider() {
                return HomeFragment.this;
            }

            @Override
            public void onGotoLogin(String message) {

            }

            @Override
            public void onFail(ResponeThrowable throwable) {

            }
        };
        mPresenter.getTagList(ui);
    }

    public void initRv() {
        // Uses a two-column grid, so product cells sit two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 5 (products) take one of the two spans, and every section
                // takes the full width.
                return mHomeAdapter.getItemViewType(position) == 5 ? 1 : 2;
            }
        });
        mRvHome.setLayoutManager(layoutManager);
        AppDataUtil.getHomeList();
        AppDataUtil.setHomeList();
        // Creates the fixed slots in this order: 0 for type 1 (banner), 1 for type 2, 2 for type
        // 3, 3 for type 6, 4 for type 7 and 5 for type 4. Every callback relies on these indexes.
        homeEntities.add(new HomeEntity().setType(1));
        homeEntities.add(new HomeEntity().setType(2));
        homeEntities.add(new HomeEntity().setType(3));
        homeEntities.add(new HomeEntity().setType(6));
        homeEntities.add(new HomeEntity().setType(7));
        homeEntities.add(new HomeEntity().setType(4));
        mHomeAdapter = new HomeAdapter(homeEntities, this);
        // Tapping a product opens its detail page by product id.
        mHomeAdapter.setByValueCallBack(productEntity -> GoodsDetailsActivity.startActivity(mContext, productEntity.getProductId(), true));
        mHomeAdapter.setOnPageChangeListener(new OnPageChangeListener() {
            final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                List<HomeEntity> list = mHomeAdapter.getDataList();
                List<BannerEntity> bannerEntityList = list.get(0).bannerEntityList;
                // Ignores pages outside the loaded banner list.
                if (position >= bannerEntityList.size()) return;
                int startColor = 0;
                int endColor = 0;
                startColor =  bannerEntityList.get(position).getColor();
                // Blends toward the next banner, and the last banner wraps to the first. With 3
                // banners, position 2 blends toward 0.
                int position2 = position != bannerEntityList.size() - 1 ? position + 1 : 0;
                endColor = bannerEntityList.get(position2).getColor();
                // A banner color of -1 falls back to colorPrimary. An end color of -1 skips the
                // blend entirely.
                startColor = startColor == -1 ? getResources().getColor(R.color.colorPrimary) : startColor;
                if (endColor != -1 && startColor != -1) {
                    // positionOffset runs from 0 to 1 while dragging, so at 0.5 the top bar,
                    // adapter background and cover view get the color halfway between the two
                    // banners.
                    int evaluate = (int) argbEvaluator.evaluate(positionOffset, startColor, endColor);
                    mLtlTop.setBackgroundColor(evaluate);
                    mHomeAdapter.setHomeBg(evaluate);
                    mVCoverBg.setBackgroundColor(evaluate);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mRvHome.setAdapter(mHomeAdapter);
    }

    /**
     * 加入假数据 保证顺序对应
     */
    private List<HomeEntity> getCacheList(List<HomeEntity> list) {
        // Walks the first six entries and compares each type with getTagType for that position.
        // The list must hold at least i+1 entries at each step.
        for (int i = 0; i < 6; i++) {
            int type = list.get(i).getType();
            int listPosType = getTagType(i);
            if (listPosType != -1 && type != listPosType) {
                // Inserts an empty placeholder so later slots keep their place. For types
                // [1,3,...], at i=1 the expected type is 2, so a type 2 entry is inserted and type
                // 3 moves to index 2.
                list.add(i, new HomeEntity().setType(listPosType));
            }
        }
        return list;
    }

    private Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        // Product pages hold 15 items. The page index comes from pageNumber at the time of the
        // call.
        params.put("size", "15");
        params.put("page", pageNumber + "");
        return params;
    }

    public void requestAdList() {
        UI<BannerEntity.AdapterEntity> ui = new UI<BannerEntity.AdapterEntity>() {
            @Override
            public void onSuccess(BannerEntity.AdapterEntity entity) {
                if (entity == null || entity.isEmpty()) return;
                // Fills the banner slot. The page-scroll listener reads this same list for its
                // colors.
                homeEntities.get(0).bannerEntityList = entity.getList();
                mHomeAdapter.notifyDataSetChanged();
            }

            @Override
            public LifecycleProvider getLifecycleProvider() {
                return HomeFragment.this;
            }

            @Override
            public void onGotoLogin(String message) {
                // A login-required response sends the user to LoginActivity.
                LoginActivity.startActivity(mContext);
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                LogUtil.e("ok  ------" + throwable.getMsg());
            }
        };
        mPresenter.getHomeAdList("0", ui);
    }


    public void requestAllSciencesList() {
        UI<BannerEntity.AdapterEntity> ui = new UI<BannerEntity.AdapterEntity>() {
            @Override
            public void onSuccess(BannerEntity.AdapterEntity entity) {
                if (entity == null || entity.isEmpty()) return;
                // Fills slot 1 (type 2).
                homeEntities.get(1).baiKeList = entity.getList();
                mHomeAdapter.notifyDataSetChanged();
            }

            @Override
            public LifecycleProvider getLifecycleProvider() {
                return HomeFragment.this;
            }

            @Override
            public void onGotoLogin(String message) {
                LoginActivity.startActivity(mContext);
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                LogUtil.e("ok  ------" + throwable.getMsg());
            }
        };
        mPresenter.getAllSciencesList(ui);
    }

    public void requestMarketList() {
        // A new MarketPresenter is made on each call. Its callback only acts when the payload is a
        // MarketListEntity.AdapterEntity.
        MarketPresenter presenter = new MarketPresenter(new MarketPresenter.MarketUi() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof MarketListEntity.AdapterEntity) {
                    MarketListEntity.AdapterEntity entity = (MarketListEntity.AdapterEntity) data;
                    if (entity == null || !entity.isNotEmpty()) return;
                    // Only the first supermarket is shown, written into slot 5 (type 4).
                    homeEntities.get(5).marketEntity = entity.getSupermarketList().get(0);

                    mHomeAdapter.notifyItemChanged(3);
                    mHomeAdapter.notifyDataSetChanged();
                    mHomeAdapter.notifyItemChanged(3);
                }
            }

            @Override
            public void onFail(ResponeThrowable throwable) {

            }

            @Override
            public void onGotoLogin(String message) {

            }

            @Override
            public LifecycleProvider getLifecycleProvider() {
                return HomeFragment.this;
            }
        });
        presenter.requestMarketListOne();
    }


    public void requestChoiceList() {
        Map<String, Object> params = new HashMap<>();
        // Requests up to 1000 items in one page, so the whole list comes in a single call.
        params.put("size", "1000");
        params.put("page", pageNumber + "");
        UI<SearchResultEntity.AdapterEntity> ui = new UI<SearchResultEntity.AdapterEntity>() {
            @Override
            public void onSuccess(SearchResultEntity.AdapterEntity entity) {
                if (entity == null || entity.isEmpty()) return;
                List<SearchResultEntity> list = entity.getList();
                Iterator<SearchResultEntity> iterator = list.iterator();
                // Drops entries whose home-page flag is 0, changing the list returned by the
                // entity in place before it is stored.
                while (iterator.hasNext()) {
                    SearchResultEntity next = iterator.next();
                    if (next.getnIsHomePage() == 0) {
                        iterator.remove();
                    }
                }
                homeEntities.get(2).choiceList = list;
                // Rebinds only slot 2 rather than the whole list.
                mHomeAdapter.notifyItemChanged(2);
            }

            @Override
            public LifecycleProvider getLifecycleProvider() {
                return HomeFragment.this;
            }

            @Override
            public void onGotoLogin(String message) {
                LoginActivity.startActivity(mContext);
            }

            @Override
            public void onFail(ResponeThrowable throwable) {

            }
        };
        mPresenter.getChoiceProductList(params, ui);
    }


    public void initRefreshLayout() {
        mMCustomRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, extendHeight);
                // Moves the top cover image down with the pull distance, so it follows the refresh
                // header.
                mLlCoverBg.setTranslationY(offset);
            }

        });
        mMCustomRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // pageNumber was already advanced by the last successful page, so this asks for
                // the next page.
                mPresenter.getUpdateProductList(getParams());
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }

        });

    }

    @Override
    public void onSuccess(SearchResultEntity.AdapterEntity entity) {
        // A null or empty page counts as no data. With pageNumber 0 the call is a refresh,
        // otherwise it is a load-more.
        boolean isNoData = entity == null || entity.isEmpty();
        if (pageNumber == 0) {
            if (!isNoData) {
                mMCustomRefreshLayout.setEnableLoadMore(true);
                // Removes only the old product rows, leaving slots 0 to 5 at their indexes, and
                // then appends the new page after them.
                for (Iterator<HomeEntity> iterator = homeEntities.iterator(); iterator.hasNext(); ) {
                    HomeEntity next = iterator.next();
                    if (next.getType() == 5) {
                        iterator.remove();
                    }
                }
                for (ProductEntity entity1 : entity.getList()) {
                    homeEntities.add(new HomeEntity().setProductEntity(entity1).setType(5));
                }
                mHomeAdapter.notifyDataSetChanged();
            }
            // Load-more stays disabled until a first page arrives with data. A refresh with no
            // data is reported as a failure.
            mMCustomRefreshLayout.finishRefresh(!isNoData);
        } else {
            if (isNoData) {
                // An empty later page marks the end of the list. pageNumber is still advanced
                // below.
                mMCustomRefreshLayout.setNoMoreData(true);
            } else {
                for (ProductEntity entity1 : entity.getList()) {
                    homeEntities.add(new HomeEntity().setProductEntity(entity1).setType(5));
                }
                mHomeAdapter.notifyDataSetChanged();
                mMCustomRefreshLayout.finishLoadMore(true);
            }

        }
        // For example, a first page of 15 items leaves pageNumber at 1, so the next load-more
        // requests page 1.
        ++pageNumber;
    }

    @Override
    public void onGotoLogin(String message) {
        LoginActivity.startActivity(mContext);
    }

    @Override
    public void onFail(ResponeThrowable throwable) {
        // Returns early when EmptyUtil.isEmpty reports this fragment as empty. Otherwise
        // pageNumber is left as it was, so a retry asks for the same page, and the refresh or
        // load-more matching that page is closed as failed.
        if (EmptyUtil.isEmpty(this)) return;
        if (pageNumber == 0) {
            mMCustomRefreshLayout.finishRefresh(false);
        } else mMCustomRefreshLayout.finishLoadMore(false);
    }

    /**
     * 是否显示新人礼包
     */
    private void isShowGiftPack() {
        // Asks the server whether to offer the gift pack. The result arrives asynchronously and is
        // bound to this fragment's lifecycle.
        OkHttpUtil.request(OkHttpUtil.createService(MineApi.class).isShowCouponDialog(""), new UI<BaseCommonModel>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return HomeFragment.this;
            }

            @Override
            public void onSuccess(BaseCommonModel data) {
                // Only statuses 0 and 1 open the dialog. Any other value keeps mStatus at -1, so
                // the next visible event asks again.
                if (data == null || (data.getStatus() != 0 && data.getStatus() != 1)) {
                    return;
                }
                mStatus = data.getStatus();
                showGiftPack(data.getStatus());
            }

            @Override
            public void onGotoLogin(String message) {
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
            }
        });
    }

    private void showGiftPackSuccess(List<CouponModel> list, int status) {
        // Marks the gift as claimed, so onVisible never checks again on later visits.
        SharePreferenceUtil.setBoolean("isCollarRoll", true);
        // A non-empty coupon list opens a details dialog that any click dismisses. Otherwise a
        // success toast is shown.
        if (list != null && list.size() > 0) {
            new GiftDetailsDialog(list, status, mContext,
                    getActivity().getSupportFragmentManager(), (holder, view, dialog) -> dialog.dismiss());
        } else {
            ToastUtil.show(LanguageUtils.getOperationSuccessPrompt("领取成功"));
        }
    }

    /**
     * 弹出新人礼包
     */
    private void showGiftPack(int status) {
        // Any click dismisses the dialog, and only the receive view claims the coupon with the
        // same status. The value callback resets mStatus so the dialog may be offered again.
        new GiftPackDialog(status, mContext,
                getActivity().getSupportFragmentManager(), (holder, view, dialog) -> {
            if (view.getId() == R.id.view_receive_gift) {
                collarRollCoupon(status);
            }
            dialog.dismiss();
        }).setByValueCallBack(value -> mStatus = -1);
    }

    /**
     * 领取礼包
     */
    private void collarRollCoupon(int status) {
        OkHttpUtil.request(OkHttpUtil.createService(MineApi.class).collarRollCoupon(""), new UI<BaseDataListModel>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return HomeFragment.this;
            }

            @Override
            public void onSuccess(BaseDataListModel data) {
                // A null reply neither sets the claimed flag nor shows anything.
                if (data == null){
                    return;
                }
                showGiftPackSuccess(data.getCouponUserList(), status);
            }

            @Override
            public void onGotoLogin(String message) {
            }

            @Override
            public void onFail(ResponeThrowable throwable) {
                // Shows the server's failure message. isCollarRoll stays false, so the offer can
                // appear again.
                ToastUtil.show(throwable.getMsg());
            }
        });
    }

    /**
     * Maps slot positions 0 to 5 to the types 1, 2, 3, 4, 6 and 7. Any other position gives -1,
     * which getCacheList treats as no check.
     */
    private int getTagType(int pos) {
        int type = -1;
        switch (pos) {
            case 0:
                type = 1;
                break;
            case 1:
                type = 2;
                break;
            case 2:
                type = 3;
                break;
            case 3:
                type = 4;
                break;
            case 4:
                type = 6;
                break;
            case 5:
                type = 7;
                break;
        }
        return type;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_home_layout;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        // Given as the LifecycleProvider, as the UI callbacks above also do, so requests are bound
        // to this fragment's lifecycle.
        return this;
    }
}
