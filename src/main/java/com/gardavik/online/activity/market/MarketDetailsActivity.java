/*
 * Shows one market's details, fetched by the integer id passed under KEY_MARKET_ID. initView
 * checks the id, sends the request and finds the views. onSuccess stores the returned
 * MarketEntity, and setViewData fills the text, wires the call and navigation buttons, builds the
 * image banner and the hall tabs. Each hall tab shows a MarketShopSitFragment built from that
 * hall's store list and held by a FragmentLoader keyed by tab position. setViewData and its
 * helpers read marketEntity, so they run only from onSuccess.
 */
package com.gardavik.online.activity.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.base.face.OnRvItemListener;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.adapter.market.MarketTitleAdapter;
import com.gardavik.online.fragment.MarketShopSitFragment;
import com.gardavik.online.model.MarketEntity;
import com.gardavik.online.presenter.MarketDetailsPresenter;
import com.gardavik.online.util.FragmentLoader;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.dialog.LocationByMapsUtil;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.TitleView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class MarketDetailsActivity extends BaseActivity<MarketDetailsPresenter> implements MarketDetailsPresenter.MarketDetailsUi {
    private TitleView mTitleView;

    private Banner mBanner;
    private TextView mTvMarketDesc;
    private TextView mTvMarketType;

    private TextView mTvAddress, mTvPhone;
    private ImageView mIvCallPhone, mIvDaohang;
    /**
     * -1 marks "no id"; it is also the getIntExtra default, so a missing extra is detected.
     */
    private int marketId = -1;
    private MarketEntity marketEntity;
    //市场布局
    private LinearLayout mLlMarketLocation;
    private RecyclerView mRvLocationTitle;
    public static final String KEY_MARKET_ID = "key_market_id";

    /**
     * Entry point used by the market list; the id travels as an int extra under KEY_MARKET_ID.
     */
    public static void startActivity(Context context, int marketId) {
        context.startActivity(new Intent(context, MarketDetailsActivity.class).putExtra(KEY_MARKET_ID, marketId));
    }

    @Override
    public MarketDetailsPresenter onCreatePresenter() {
        return new MarketDetailsPresenter(this);
    }

    @Override
    public void initView() {
        // Without a valid id the screen shows a toast, goes back and returns before any request or
        // view lookup.
        marketId = getIntent().getIntExtra(KEY_MARKET_ID, marketId);
        if (marketId == -1) {
            ToastUtil.show(LanguageUtils.getLoadFailPrompt("进入失败"));
            backActivity();
            return;
        }
        mPresenter.requestMarketDetails(marketId);
        mTitleView = findViewById(R.id.title_view);
        mBanner = findViewById(R.id.mBanner);
        mTvAddress = findViewById(R.id.tv_address);
        mTvPhone = findViewById(R.id.tv_phone);
        mIvCallPhone = findViewById(R.id.iv_call_phone);
        mIvDaohang = findViewById(R.id.iv_daohang);
        mTvMarketDesc = findViewById(R.id.tv_market_desc);
        mTvMarketType = findViewById(R.id.tv_market_type);
        //市场图
        mLlMarketLocation = findViewById(R.id.ll_market_location);
        mRvLocationTitle = findViewById(R.id.rv_location_title);

        TextView tv01 = findViewById(R.id.tv_01);
        TextView tv02 = findViewById(R.id.tv_02);
        LanguageUtils.setTextView(tv01, "市场介绍", "Introduction au marché", "Introducción al Mercado", "Market introduction");
        LanguageUtils.setTextView(tv02, "主营品类", "Catégorie principale", "Categoría principal", "Main categories");

    }

    private void setViewData() {
        mTitleView.setCenterText(marketEntity.marketName);
        mTvAddress.setText(marketEntity.getAddress());
        mTvPhone.setText(marketEntity.mobileTelephone);
        mTvMarketDesc.setText(marketEntity.getMarketContent());
        mTvMarketType.setText(marketEntity.getMarketCategory());

        // The call button dials the mobile number, or the landline when the mobile number is
        // empty; the phone text shows only the mobile number.
        mIvCallPhone.setOnClickListener(v -> {
                    call(TextUtils.isEmpty(marketEntity.mobileTelephone) ? 
                            marketEntity.landlineTelephone : marketEntity.mobileTelephone);
                }
        );
        // Navigation opens a map chooser dialog for the market's address text.
        mIvDaohang.setOnClickListener(v -> {
                    LocationByMapsUtil locationByMapsUtil = new LocationByMapsUtil(mContext);
                    locationByMapsUtil.showMapsDialog(this, marketEntity.getAddress());
                }
        );

        initBanner(marketEntity.getBannerList());
        initMarketList();
    }

    private void initMarketList() {
        // With no halls the method returns, so the tab row gets no adapter and no fragment is
        // loaded.
        if (EmptyUtil.isEmpty(marketEntity.hallList)) return;

        mRvLocationTitle.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        MarketTitleAdapter adapter = new MarketTitleAdapter(marketEntity.hallList);
        adapter.setOnRvItemListener(new OnRvItemListener<MarketEntity.HallListDTO>() {
            @Override
            public void onItemClick(List<MarketEntity.HallListDTO> list, int position) {
                // The tapped hall, its store list and its position, which keys the fragment, go to
                // loadFragment.
                loadFragment(marketEntity.hallList.get(position), list.get(position).storeList, position);
            }
        });
        mRvLocationTitle.setAdapter(adapter);
        // The first hall is shown without a tap.
        loadFragment(marketEntity.hallList.get(0), marketEntity.hallList.get(0).storeList, 0);
    }

    /**
     * Created lazily on the first loadFragment and kept for later tabs; it hosts fragments in
     * fl_market_detail.
     */
    private FragmentLoader loader;

    /**
     * A fragment is built only when load(position) returns null; it is added under that position
     * and load is called again to show it. Otherwise the fragment already held for that position
     * is loaded.
     */
    private void loadFragment(MarketEntity.HallListDTO hallListDTO, List<MarketEntity.HallListDTO.StoreListDTO> storeList, int position) {
        if (loader == null) {
            loader = new FragmentLoader(getSupportFragmentManager(), R.id.fl_market_detail);
        }
        if (loader.load(position) == null) {
            loader.add(position, new MarketShopSitFragment(hallListDTO, storeList));
        }
        loader.load(position);
    }


    /**
     * Nothing to do here; the request is sent from initView once the id is checked.
     */
    @Override
    public void initData() {
    }

    /**
     * Returns when the banner already has an adapter, so a second onSuccess does not replace the
     * images, indicator or click listener.
     */
    public void initBanner(List<String> imageList) {
        if (mBanner.getAdapter() != null) return;
        mBanner.setIndicator(new CircleIndicator(mContext));
        mBanner.setAdapter(new ImageAdapter(imageList));
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                LogUtil.d("OnBannerClick -> " + position);
                // A tap opens a full-screen preview starting at the tapped index, built from the
                // same URL list.
                PictureSelector.create((Activity) mContext).externalPicturePreview(position, getList(imageList), 0);
            }
        });
        // Registers the banner as an observer of this activity's lifecycle.
        mBanner.addBannerLifecycleObserver(this);
    }

    /**
     * Wraps each non-empty URL in a LocalMedia that uses the URL as both path and compress path;
     * null or empty entries are skipped.
     */
    private List<LocalMedia> getList(List<String> urls) {
        List<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            if (!TextUtils.isEmpty(url)) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(url);
                localMedia.setCompressPath(url);
                result.add(localMedia);
            }
        }
        return result;
    }

    /**
     * Each page is a rounded, non-oval image view that fills the banner. Glide loads the URL into
     * it, with placeholder and error drawables.
     */
    public class ImageAdapter extends BannerAdapter<String, BannerViewHolder> {
        public ImageAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            RoundedImageView rm = new RoundedImageView(parent.getContext());
            rm.setOval(false);
            rm.setCornerRadiusDimen(R.dimen.banner_radius);
            rm.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            rm.setScaleType(ImageView.ScaleType.FIT_XY);
            BannerViewHolder bannerViewHolder = new BannerViewHolder(rm);
            return bannerViewHolder;
        }

        @Override
        public void onBindView(BannerViewHolder holder, String data, int position, int size) {
            Glide.with(mContext).load(data).placeholder(R.drawable.ic_placeholder_id).error(R.drawable.ic_error_id).into(holder.imageView);
        }
    }

    private class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public BannerViewHolder(ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

    /**
     * A null or empty result is ignored and the screen keeps its blank views; otherwise the entity
     * is stored before setViewData reads it.
     */
    @Override
    public void onSuccess(MarketEntity.AdapterEntity entity) {
        if (entity == null || entity.isEmpty()) return;
        marketEntity = entity.marketEntity;
        setViewData();
    }

    /**
     * Opens login and closes this screen, so returning from login does not come back here.
     */
    @Override
    public void onGotoLogin(String text) {
        LoginActivity.startActivity(mContext);
        finish();
    }

    /**
     * Only a toast is shown; the views stay as they were.
     */
    @Override
    public void onFail(ResponeThrowable throwable) {
        ToastUtil.show(throwable.message);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_market_details;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

}
