/*
 * Home-screen list adapter that shows one row type per HomeEntity: a banner carousel, a shortcut
 * and notice row, a rotating three-product row, a featured market card, up to four tag tiles, a
 * grid of stores, and plain product rows. getItemViewType returns each entity's type,
 * onCreateViewHolder picks a layout and holder class from it, and onBindViewHolder hands the
 * entity to that holder's initData. A main-thread Handler fires every DELAY_TIME ms and calls
 * notifyViews, which rebinds the notice row at position 1 and the product row at position 2 with
 * animator=true so each moves forward. setBannerPause stops or restarts both the banner carousel
 * and that Handler loop. The banner holder's constructor stores its Banner and background image in
 * adapter fields, which setBannerPause and setHomeBg then act on.
 */
package com.gardavik.online.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.details.GoodsDetailsActivity;
import com.gardavik.online.activity.market.MarketDetailsActivity;
import com.gardavik.online.activity.market.NewMarketActivity;
import com.gardavik.online.activity.search.SearchOtherActivity;
import com.gardavik.online.activity.settings.BannerDetailActivity;
import com.gardavik.online.activity.shop.FineShopListActivity;
import com.gardavik.online.activity.sort.ProductSortActivity;
import com.gardavik.online.adapter.day.MaximumReducibleAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.constants.AgreeOn;
import com.gardavik.online.fragment.HomeFragment;
import com.gardavik.online.model.BannerEntity;
import com.gardavik.online.model.HomeEntity;
import com.gardavik.online.model.ProductEntity;
import com.gardavik.online.model.day.StoreDataModel;
import com.gardavik.online.model.home.HomeTagModel;
import com.gardavik.ui.language.LanguageUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.List;

/**
 * Holds inherited mDataList, mContext and mRecyclerView; nested holders are inner classes so they
 * can reach those and the adapter's callbacks directly.
 */
public class HomeAdapter extends BaseAdapter<HomeEntity, RecyclerView.ViewHolder> {

    public final static int HOME_TYPE_NUMBER = 6; //首页ViewType数量

    /**
     * Row type codes; getItemViewType returns HomeEntity.type unchanged, so the data must use
     * these same numbers.
     */
    public final static int TYPE_BANNER = 1; //首页Banner
    public final static int TYPE_SORT = 2; //首页项目列表
    public final static int TYPE_SALES = 3; //首页项目列表
    public final static int TYPE_MARKET = 4; //首页项目列表
    public final static int TYPE_BODY = 5; //首页项目列表
    public final static int TYPE_TAG = 6; //首页TAG数据
    public final static int TYPE_MAXIMUM_REDUCIBLE = 7;//最大实惠


    /**
     * Passed to Banner.setLoopTime, so the carousel turns a page every 5000 ms.
     */
    public static final int DELAY_TIME_BANNER = 5000; //首页Banner的延时间隔
    /**
     * Period of the Handler loop that advances the notice row and the product row.
     */
    public static final int DELAY_TIME = 8000; //首页推荐的延时间隔
    /**
     * Bound to the main Looper, so notifyViews runs on the UI thread and may touch views.
     */
    private final Handler mainHandler;//线程

    private final HomeFragment mBaseFragment;
    /**
     * Points at the background image of the most recently created banner holder; stays null until
     * a banner row has been created.
     */
    private ImageView mHomeBg;//首页的背景色

    /**
     * Starts the rotation loop at once, so the first advance comes DELAY_TIME ms after
     * construction even if no row is on screen yet.
     */
    public HomeAdapter(List<HomeEntity> dataList, HomeFragment baseFragment) {
        super(dataList);
        this.mBaseFragment = baseFragment;

        // Any message runs one rotation step and then queues the next, so one pending message
        // keeps the loop alive.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                notifyViews();
                // Re-arming here is what makes the loop repeat; removeCallbacksAndMessages(null)
                // in setBannerPause is the only shown way to stop it.
                mainHandler.sendEmptyMessageDelayed(0, DELAY_TIME);
            }
        };
        mainHandler.sendEmptyMessageDelayed(0, DELAY_TIME);
    }

    /**
     * Expects position 1 to hold the TYPE_SORT row and position 2 the TYPE_SALES row; it checks
     * both types before acting, so other layouts are ignored.
     */
    private void notifyViews(){
        // Lists with fewer than four entries are not rotated, and this guard also keeps get(1) and
        // get(2) in range.
        if(mDataList.size() < 4){
            return;
        }

        // Requires mRecyclerView to be attached and to use a GridLayoutManager; any other layout
        // manager would fail this cast.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
        // Rotates only when the first visible position is 0, 1 or 2, so rows 1 and 2 may be on
        // screen; when the user has scrolled past them, the rows are left as they are.
        if (firstVisibleItemPosition != RecyclerView.NO_POSITION
                && firstVisibleItemPosition <= 2){
            //商城和百科
            HomeEntity homeEntity = mDataList.get(1);
            // The holder's startPosition only moves while its row is laid out, because
            // findViewHolderForAdapterPosition returns null otherwise and instanceof rejects null.
            if(homeEntity != null && homeEntity.getType() == TYPE_SORT){
                RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(1);
                if(viewHolder instanceof HomeSortHolder){
                    ((HomeSortHolder) viewHolder).initData(homeEntity,true);
                }
            }
            //热卖推荐
            HomeEntity saleEntity = mDataList.get(2);
            // More than three products are needed, since the row shows three at a time; with
            // exactly three, stepping by 3 would show the same items again.
            if ( saleEntity != null
                    && saleEntity.getType() == TYPE_SALES
                    && mDataList.get(2).choiceList != null
                    && mDataList.get(2).choiceList.size()>3){
                RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(2);
                if(viewHolder instanceof HomeSaleHolder){
                    ((HomeSaleHolder) viewHolder).initData(saleEntity,true);
                }
            }
        }
    }

    /**
     * The int goes straight to ImageView.setColorFilter(int), which treats it as an ARGB color,
     * not as a resource id; a call made before the banner row exists has no effect.
     */
    public void setHomeBg(int resId){
        if (mHomeBg != null){
            mHomeBg.setColorFilter(resId);
        }
    }

    /**
     * 暂停或重新轮播
     * @param pause //暂停
     */
    public void setBannerPause(boolean pause) {
        // Banner's onStop/onStart take the fragment as the lifecycle owner, so pausing here stops
        // the carousel from turning pages.
        if (mAdapterBanner != null) {
            if (pause) {
                mAdapterBanner.onStop(mBaseFragment);
            } else {
                mAdapterBanner.onStart(mBaseFragment);
            }
        }

        // Clearing every queued message first means resuming cannot leave two overlapping rotation
        // loops running.
        if (mainHandler != null) {
            // After a pause, no message is left, so rotation stays stopped until
            // setBannerPause(false) is called.
            mainHandler.removeCallbacksAndMessages(null);
            if (!pause) {
                mainHandler.sendEmptyMessageDelayed(0, DELAY_TIME);
            }
        }
    }

    /**
     * Set by the banner holder's constructor; if the banner row is never created it stays null and
     * setBannerPause only controls the Handler.
     */
    private Banner mAdapterBanner;

    private void setAdapterBanner(Banner banner) {
        this.mAdapterBanner = banner;
    }

    /**
     * A viewType with no matching case, including an unexpected code in HomeEntity.type, falls
     * through to the plain product layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case TYPE_BANNER:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_home_banner_layout, parent, false);
                return new HomeBannerHolder(itemView);
            case TYPE_SORT:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_home_sort_layout, parent, false);
                return new HomeSortHolder(itemView);

            case TYPE_SALES:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_home_sales_layout, parent, false);
                return new HomeSaleHolder(itemView);

            case TYPE_MARKET:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_home_market_layout, parent, false);
                return new HomeMarketHolder(itemView);

            case TYPE_TAG:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_home_tag_layout, parent, false);
                return new HomeTagHolder(itemView);
            case TYPE_MAXIMUM_REDUCIBLE:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_home_maximum_reducible_layout, parent, false);
                return new HomeMaximumReducibleHolder(itemView);

            // TYPE_BODY and any unknown code share this branch, so onBindViewHolder's final else
            // can always cast to HomeBodyHolder.
            case TYPE_BODY:
            default:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_home_body_layout, parent, false);
                return new HomeBodyHolder(itemView);

        }
    }

    /**
     * Dispatch is by holder class, not by viewType. The notice and product rows get
     * animator=false, so an ordinary rebind redraws the current item without moving the rotation
     * forward.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HomeBannerHolder) {
            ((HomeBannerHolder) viewHolder).initData(mDataList.get(position));
        } else if (viewHolder instanceof HomeSortHolder) {
            ((HomeSortHolder) viewHolder).initData(mDataList.get(position),false);
        } else if (viewHolder instanceof HomeSaleHolder) {
            ((HomeSaleHolder) viewHolder).initData(mDataList.get(position),false);
        } else if (viewHolder instanceof HomeMarketHolder) {
            ((HomeMarketHolder) viewHolder).initData(mDataList.get(position));
        } else if (viewHolder instanceof HomeTagHolder) {
            ((HomeTagHolder) viewHolder).initData(mDataList.get(position));
        } else if (viewHolder instanceof HomeMaximumReducibleHolder){
            ((HomeMaximumReducibleHolder) viewHolder).initData(mDataList.get(position));
        } else {
            ((HomeBodyHolder) viewHolder).initData(mDataList.get(position));
        }
    }

    /**
     * Throws if position is out of range; position always comes from RecyclerView, so it stays
     * within getItemCount from the base adapter.
     */
    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position).type;
    }

    /**
     * Each new instance replaces the adapter's mHomeBg and mAdapterBanner, so those fields track
     * the latest banner row created.
     */
    public class HomeBannerHolder extends RecyclerView.ViewHolder {

        private final Banner mBanner;
        private final ImageView mHomeBg;//首页背景色
        public HomeBannerHolder(View itemView) {
            super(itemView);
            mBanner = (Banner) itemView.findViewById(R.id.mBanner);
            mHomeBg = (ImageView) itemView.findViewById(R.id.iv_home_bg);
            ImageView ivBannerBottom = (ImageView) itemView.findViewById(R.id.iv_banner_bottom);
            //设置Logo
            LanguageUtils.setImageResource(ivBannerBottom,
                    R.mipmap.ic_banner_logo,
                    R.mipmap.ic_banner_logo_fr,
                    R.mipmap.ic_banner_logo_es,
                    R.mipmap.ic_banner_logo_en);
            //设置背景色
            HomeAdapter.this.mHomeBg = mHomeBg;
            // Gives setBannerPause a Banner to pause and resume.
            setAdapterBanner(mBanner);
            //监听
            if (mOnPageChangeListener != null) {
                // The listener is attached only if setOnPageChangeListener was called before this
                // row was created; setting it later does not reach an existing banner.
                mBanner.addOnPageChangeListener(mOnPageChangeListener);
            }
        }

        /**
         * Sets up the carousel once. Later binds return early because the Banner already has an
         * adapter, so an updated bannerEntityList is not shown on this holder.
         */
        public void initData(HomeEntity entity) {
            if (entity.bannerEntityList == null) {
                return;
            }

            // Keeps a rebind, for example after notifyDataSetChanged, from restarting the carousel
            // and adding another lifecycle observer.
            if (mBanner.getAdapter() != null) {
                return;
            }

            mBanner.setIndicator(new CircleIndicator(mContext));
            mBanner.setLoopTime(DELAY_TIME_BANNER);
            mBanner.setAdapter(new ImageAdapter(entity.bannerEntityList));
            // The click handler captures this entity; position is the carousel's data index, so it
            // indexes the same bannerEntityList given to ImageAdapter.
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    LogUtil.d("OnBannerClick -> " + position);
                    BannerDetailActivity.startActivityByHtml(
                            mContext,
                            entity.bannerEntityList.get(position).getTitle(),
                            entity.bannerEntityList.get(position).getContent(),
                            entity.bannerEntityList.get(position).getAdvertisingPicture());

                }
            });
            // Ties carousel start and stop to the fragment's lifecycle, apart from the manual
            // calls in setBannerPause.
            mBanner.addBannerLifecycleObserver(mBaseFragment);
        }
    }

    /**
     * Shortcut row with six entries and one notice line that cycles through baiKeList, one entry
     * per rotation step.
     */
    public class HomeSortHolder extends RecyclerView.ViewHolder{

        /**
         * Index of the notice currently shown; initData and the notice click handler both read it,
         * so a tap opens the entry on screen.
         */
        private int startPosition = 0;

        private final TextView mTvBaike;
        private final ImageView mIvBaike;
        private final TextView tv01;
        private final TextView tv02;
        private final TextView tv03;
        private final TextView tv04;
        private final TextView tv05;

        private final LinearLayout mLlSortMarket;
        private final LinearLayout mLlSortShop;
        private final LinearLayout mLlSortUpdate;
        private final LinearLayout mLlSortCom;
        private final LinearLayout mLlHomeSort;
        private final LinearLayout mLlHomeLogistics;
        public HomeSortHolder(View itemView) {
            super(itemView);
            //百科
            mTvBaike = (TextView) itemView.findViewById(R.id.tv_baike);
            mIvBaike = (ImageView) itemView.findViewById(R.id.iv_baike);
            tv01 = (TextView) itemView.findViewById(R.id.tv_01);
            tv02 = (TextView) itemView.findViewById(R.id.tv_02);
            tv03 = (TextView) itemView.findViewById(R.id.tv_03);
            tv04 = (TextView) itemView.findViewById(R.id.tv_04);
            tv05 = (TextView) itemView.findViewById(R.id.tv_05);
            // Reads the entity at the current binding position, not the one from bind time, and
            // exits while the holder is unbound or being removed.
            mTvBaike.setOnClickListener(view->{
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                HomeEntity homeEntity = mDataList.get(position);
                // The size check covers a list that shrank after the last initData, which would
                // leave startPosition out of range.
                if (  homeEntity.baiKeList != null
                        && homeEntity.baiKeList.size() > startPosition){
                    BannerEntity bannerEntity = homeEntity.baiKeList.get(startPosition);
                    if (bannerEntity != null){
                        BannerDetailActivity.startActivityByHtml(mContext, bannerEntity.getTitle(), bannerEntity.getContent(),bannerEntity.getAdvertisingPicture());
                    }
                }
            });

            // Each shortcut opens its screen through the adapter's startActivity helper or a
            // static starter. The ll_sort_com shortcut only shows a toast.
            mLlSortMarket = (LinearLayout) itemView.findViewById(R.id.ll_sort_market);
            mLlSortMarket.setOnClickListener(view->startActivity(NewMarketActivity.class));
            mLlSortShop = (LinearLayout) itemView.findViewById(R.id.ll_sort_shop);
            mLlSortShop.setOnClickListener(view->startActivity(FineShopListActivity.class));//精品店铺列表
            mLlSortUpdate = (LinearLayout) itemView.findViewById(R.id.ll_sort_update);
            mLlSortUpdate.setOnClickListener(view->SearchOtherActivity.startActivityByNew(mContext));
            mLlSortCom = (LinearLayout) itemView.findViewById(R.id.ll_sort_com);
            mLlSortCom.setOnClickListener(view -> ToastUtil.show("敬请期待"));
            mLlHomeSort = (LinearLayout) itemView.findViewById(R.id.ll_home_sort);
            mLlHomeSort.setOnClickListener(view-> startActivity(ProductSortActivity.class));
            mLlHomeLogistics = (LinearLayout) itemView.findViewById(R.id.ll_home_logistics);
            // Uses OnLoginClickListener, whose onLoginClick is where the logistics page is opened.
            mLlHomeLogistics.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    BannerDetailActivity.startActivity(mContext, AgreeOn.AGREE_LOGISTICS);
                }
            });//跳转到恒美物流
            //设置百科的大相
            LanguageUtils.setImageResource(mIvBaike,
                    R.mipmap.ic_baike,
                    R.mipmap.ic_baike_fr,
                    R.mipmap.ic_baike_es,
                    R.mipmap.ic_baike_en);
            //实力市场
            LanguageUtils.setTextView(tv01,
                    "实力市场",
                    "Compétitif dans le marché",
                    "Fuerza de mercado",
                    "Strength market");
            //品牌优店
            LanguageUtils.setTextView(tv02,
                    "品牌优店",
                    "Bonne boutique de la marque",
                    "Tiendas de marcas de excelencia",
                    "Brand Excellent Store");
            //商品推荐
            LanguageUtils.setTextView(tv03,
                    "商品推荐",
                    "Recommandé",
                    "Recomendado",
                    "Recommend");
            //产品分类
            LanguageUtils.setTextView(tv04,
                    "产品分类",
                    "Catégaorie",
                    "Clasificación de productos",
                    "Product Classification");
            //恒美物流
            LanguageUtils.setTextView(tv05,
                    "恒美物流",
                    "Logistique",
                    "Logística",
                    "Logistics");
        }

        /**
         * Does nothing for an empty or null baiKeList. Otherwise it wraps startPosition into
         * range: for example with size 3 and startPosition 2, an animated call gives 3 % 3 = 0,
         * the first notice.
         */
        public void initData(HomeEntity entity,boolean animator) {
           if(EmptyUtil.isEmpty(entity.baiKeList)){
                return;
            }
            int size = entity.baiKeList.size();
            if (animator) {
                startPosition++;
            }
            // Also applied on a non-animated bind, so if the list shrank from 5 to 2 entries, a
            // startPosition of 4 becomes 0.
            startPosition = startPosition % size;
            BannerEntity bannerEntity = entity.baiKeList.get(startPosition);
            if (bannerEntity != null) {
               // Code "1" selects the first translated label and any other code the second. The
               // second branch's closing part is ") " with a trailing space, while the first has
               // none.
               mTvBaike.setText(("1".equals(bannerEntity.getCode()) ? "(" + LanguageUtils.getTranslateText("花语",
                        "Fleur langue",
                        "Flores",
                        "Flower") + ")" : "(" + LanguageUtils.getTranslateText("公告",
                        "Annonce publique",
                        "Anuncio",
                        "Announcement") + ") ") + bannerEntity.getTitle());
            }
        }
    }

    /**
     * Shows three products from choiceList starting at startPosition, wrapping around the end of
     * the list.
     */
    public class HomeSaleHolder extends RecyclerView.ViewHolder{

        /**
         * Start index of the three shown products; only an animated initData moves it, by three.
         */
        private int startPosition = 0;
        private final ImageView mIvSaleBg;
        private final LinearLayout mLlSale01;
        private final RoundedImageView mRivSale01;
        private final TextView mTvSaleName01;
        private final TextView mTvSalePrice01;

        private final LinearLayout mLlSale02;
        private final RoundedImageView mRivSale02;
        private final TextView mTvSaleName02;
        private final TextView mTvSalePrice02;

        private final LinearLayout mLlSale03;
        private final RoundedImageView mRivSale03;
        private final TextView mTvSaleName03;
        private final TextView mTvSalePrice03;

        private final ImageView ivExclusiveNewcomers1;//新品推荐
        private final ImageView ivExclusiveNewcomers2;//新品推荐
        private final ImageView ivExclusiveNewcomers3;//新品推荐

        public HomeSaleHolder(View itemView) {
            super(itemView);
            //热卖推荐
            mIvSaleBg = (ImageView) itemView.findViewById(R.id.iv_sale_bg);
            mLlSale01 = (LinearLayout) itemView.findViewById(R.id.ll_sale_01);
            mRivSale01 = (RoundedImageView) itemView.findViewById(R.id.riv_sale_01);
            mTvSaleName01 = (TextView) itemView.findViewById(R.id.tv_sale_name_01);
            mTvSalePrice01 = (TextView) itemView.findViewById(R.id.tv_sale_price_01);

            mLlSale02 = (LinearLayout) itemView.findViewById(R.id.ll_sale_02);
            mRivSale02 = (RoundedImageView) itemView.findViewById(R.id.riv_sale_02);
            mTvSaleName02 = (TextView) itemView.findViewById(R.id.tv_sale_name_02);
            mTvSalePrice02 = (TextView) itemView.findViewById(R.id.tv_sale_price_02);

            mLlSale03 = (LinearLayout) itemView.findViewById(R.id.ll_sale_03);
            mRivSale03 = (RoundedImageView) itemView.findViewById(R.id.riv_sale_03);
            mTvSaleName03 = (TextView) itemView.findViewById(R.id.tv_sale_name_03);
            mTvSalePrice03 = (TextView) itemView.findViewById(R.id.tv_sale_price_03);

            ImageView icViewGo = (ImageView) itemView.findViewById(R.id.ic_view_go);
            ivExclusiveNewcomers1 = (ImageView) itemView.findViewById(R.id.iv_exclusive_newcomers1);
            ivExclusiveNewcomers2 = (ImageView) itemView.findViewById(R.id.iv_exclusive_newcomers2);
            ivExclusiveNewcomers3 = (ImageView) itemView.findViewById(R.id.iv_exclusive_newcomers3);
            Glide.with(mContext.getApplicationContext())
                    .asGif()
                    .load(R.mipmap.icon_go_market)
                    .into(icViewGo);
            //设置热卖推荐背景
            LanguageUtils.setImageResource(mIvSaleBg,
                    R.mipmap.ic_banner_sale,
                    R.mipmap.ic_banner_sale_fr,
                    R.mipmap.ic_banner_sale_es,
                    R.mipmap.ic_banner_sale_en);
            // Tapping the background image opens the search screen through startActivityByChoice.
            mIvSaleBg.setOnClickListener(view-> SearchOtherActivity.startActivityByChoice(mContext));

            mLlSale01.setOnClickListener(onClickListener);
            mLlSale02.setOnClickListener(onClickListener);
            mLlSale03.setOnClickListener(onClickListener);
        }

        /**
         * Opens product details using the id string that setView01, setView02 or setView03 stored
         * as the tapped slot's tag.
         */
        private final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (view.getId() == R.id.ll_sale_01) {
                    // Unlike the other two slots, this branch has no null check on the tag before
                    // opening details.
                    GoodsDetailsActivity.startActivity(mContext, (String) mLlSale01.getTag());

                } else if (view.getId() == R.id.ll_sale_02) {
                    if (mLlSale02.getTag() != null) {
                        GoodsDetailsActivity.startActivity(mContext, (String) mLlSale02.getTag());
                    }

                } else if (view.getId() == R.id.ll_sale_03) {
                    if (mLlSale03.getTag() != null) {
                        GoodsDetailsActivity.startActivity(mContext, (String) mLlSale03.getTag());
                    }
                }
            }
        };

        /**
         * With size 7 and startPosition 0, animated calls step to 3 (items 3,4,5), then 6 (items
         * 6,0,1), then 2. Lists with one or two items fill only that many slots, and the other
         * slots keep what they showed before.
         */
        public void initData(HomeEntity entity,boolean animator) {
            if (EmptyUtil.isEmpty(entity.choiceList)){
                return;
            }
            int size = entity.choiceList.size();
            if (animator) {
                // Rotation is driven only by notifyViews, which also requires more than three
                // items.
                startPosition = (startPosition + 3) % size;
            }
            //view01
            if (startPosition < size) {
                // A non-animated bind does not wrap startPosition, so if the list shrank below it,
                // this slot is not updated while slots two and three wrap with modulo.
                setView01(entity.choiceList.get(startPosition));
            }
            //view02
            if (size > 1) {
                // The modulo wraps past the end: for example with size 5 and startPosition 4 this
                // slot shows item 0.
                setView02(entity.choiceList.get((startPosition + 1) % size));
            }
            //view03
            if (size > 2) {
                setView03(entity.choiceList.get((startPosition + 2) % size));
            }
        }

        /**
         * @param entity 填充
         */
        private void setView01(ProductEntity entity) {
            if (entity == null) {
                return;
            }
            // The id is stored as a String because the click listener casts the tag to String.
            mLlSale01.setTag(entity.getId() + "");
            // Shown only when getIsBoutique() returns exactly 1; any other value hides the badge
            // with GONE.
            setExclusiveNewcomersState(ivExclusiveNewcomers1, entity.getIsBoutique() == 1);
            //图片资源
            Glide.with(mContext.getApplicationContext())
                    .load(entity.getcImage())
                    .error(R.drawable.ic_error_id)
                    .placeholder(R.drawable.ic_placeholder_id)
                    .into(mRivSale01);
            //价格
            mTvSalePrice01.setText(entity.getPrice());
            //商品名称
            mTvSaleName01.setText(entity.getName());
        }

        private void setView02(ProductEntity entity){
            if (entity == null) {
                return;
            }
            mLlSale02.setTag(entity.getId() + "");
            setExclusiveNewcomersState(ivExclusiveNewcomers2, entity.getIsBoutique() == 1);
            //图片资源
            Glide.with(mContext.getApplicationContext())
                    .load(entity.getcImage())
                    .error(R.drawable.ic_error_id)
                    .placeholder(R.drawable.ic_placeholder_id)
                    .into(mRivSale02);
            //价格
            mTvSalePrice02.setText(entity.getPrice());
            //商品名称
            mTvSaleName02.setText(entity.getName());
        }

        private void setView03(ProductEntity entity){
            if (entity == null) {
                return;
            }
            mLlSale03.setTag(entity.getId() + "");
            setExclusiveNewcomersState(ivExclusiveNewcomers3, entity.getIsBoutique() == 1);
            //图片资源
            Glide.with(mContext.getApplicationContext())
                    .load(entity.getcImage())
                    .error(R.drawable.ic_error_id)
                    .placeholder(R.drawable.ic_placeholder_id)
                    .into(mRivSale03);
            //价格
            mTvSalePrice03.setText(entity.getPrice());
            //商品名称
            mTvSaleName03.setText(entity.getName());
        }

        /**
         * Uses GONE, so the badge takes no space, unlike the product row, which uses INVISIBLE.
         */
        private void setExclusiveNewcomersState(ImageView imageView, boolean visible) {
            //新品专享
            imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Featured market card; its two "see more" links are set once in the constructor and the
     * card's contents are refreshed by initData.
     */
    public class HomeMarketHolder extends RecyclerView.ViewHolder {
        private final CardView mCvMarketCard;
        private final ConstraintLayout mConMarketDetails;
        private final ImageView mRivMarket;
        private final ImageView ivMarketLogo;
        private final TextView mTvMarketTitle;
        private final TextView mTvMarketDesc;
        private final TextView mTvMarketMore;
        public HomeMarketHolder(View itemView) {
            super(itemView);
            mCvMarketCard = (CardView) itemView.findViewById(R.id.cv_market_card);
            mConMarketDetails = (ConstraintLayout) itemView.findViewById(R.id.con_market_details);
            mRivMarket = (ImageView) itemView.findViewById(R.id.riv_market);
            ivMarketLogo = (ImageView) itemView.findViewById(R.id.iv_market_logo);
            mTvMarketTitle = (TextView) itemView.findViewById(R.id.tv_market_title);
            mTvMarketDesc = (TextView) itemView.findViewById(R.id.tv_market_desc);
            TextView tv00 = (TextView) itemView.findViewById(R.id.tv_00);
            //花语市场logo
            LanguageUtils.setImageResource(ivMarketLogo,
                    R.mipmap.ic_market_logo,
                    R.mipmap.ic_market_logo_fr,
                    R.mipmap.ic_market_logo_es,
                    R.mipmap.ic_market_logo_en);

            mTvMarketMore = (TextView) itemView.findViewById(R.id.tv_market_more);
            mTvMarketMore.setOnClickListener(view -> startActivity(NewMarketActivity.class));
            LanguageUtils.setTextView(mTvMarketMore,
                    "查看更多>",
                    "En savoir plus",
                    "Ver más",
                    "Check more");

            LanguageUtils.setTextView(tv00,
                    "花卉市场详情",
                    "Détails",
                    "Detalles",
                    "Details");

            TextView tv02 = (TextView) itemView.findViewById(R.id.tv_02);
            LanguageUtils.setTextView(tv02,
                    "商品推荐",
                    "Recommandé",
                    "Recomendado",
                    "Recommend");

            TextView tvUpdateMore = (TextView) itemView.findViewById(R.id.tv_update_more);
            LanguageUtils.setTextView(tvUpdateMore,
                    "查看更多>",
                    "En savoir plus",
                    "Ver más",
                    "Check more");
            tvUpdateMore.setOnClickListener(view->SearchOtherActivity.startActivityByNew(mContext));
        }

        /**
         * When the entity or its marketEntity is null, the card keeps the image, text and click
         * target from its previous binding.
         */
        public void initData(HomeEntity entity) {
            if(entity != null && entity.marketEntity != null) {
                // The listener captures this entity, so it is replaced on each bind and always
                // opens the market last bound.
                mConMarketDetails.setOnClickListener(view -> MarketDetailsActivity.startActivity(mContext, entity.marketEntity.id));
                Glide.with(mContext.getApplicationContext())
                        .load(entity.marketEntity.getMarketPicture())
                        .error(R.drawable.ic_error_id)
                        .placeholder(R.drawable.ic_placeholder_id)
                        .into(mRivMarket);
                mTvMarketTitle.setText(entity.marketEntity.marketName);
                mTvMarketDesc.setText(entity.marketEntity.marketContent);
            }
        }
    }

    /**
     * Up to four tag tiles; each tile loads a title image and a content image and opens a tag
     * search when tapped.
     */
    public class HomeTagHolder extends RecyclerView.ViewHolder{

        private ConstraintLayout conBody;
        //Tag1
        private ConstraintLayout conTag1;
        private  ImageView ivTitleTag1;
        private  ImageView ivContentTag1;
        //Tag2
        private ConstraintLayout conTag2;
        private  ImageView ivTitleTag2;
        private  ImageView ivContentTag2;
        //Tag3
        private ConstraintLayout conTag3;
        private  ImageView ivTitleTag3;
        private  ImageView ivContentTag3;
        //Tag4
        private ConstraintLayout conTag4;
        private  ImageView ivTitleTag4;
        private  ImageView ivContentTag4;

        public HomeTagHolder(View itemView) {
            super(itemView);
            conBody = (ConstraintLayout) itemView.findViewById(R.id.con_body);

            conTag1 = (ConstraintLayout) itemView.findViewById(R.id.con_tag1);
            conTag2 = (ConstraintLayout) itemView.findViewById(R.id.con_tag2);
            conTag3 = (ConstraintLayout) itemView.findViewById(R.id.con_tag3);
            conTag4 = (ConstraintLayout) itemView.findViewById(R.id.con_tag4);

            ivTitleTag1 = (ImageView) itemView.findViewById(R.id.iv_title_tag1);
            ivTitleTag2 = (ImageView) itemView.findViewById(R.id.iv_title_tag2);
            ivTitleTag3 = (ImageView) itemView.findViewById(R.id.iv_title_tag3);
            ivTitleTag4 = (ImageView) itemView.findViewById(R.id.iv_title_tag4);

            ivContentTag1 = (ImageView) itemView.findViewById(R.id.iv_content_tag1);
            ivContentTag2 = (ImageView) itemView.findViewById(R.id.iv_content_tag2);
            ivContentTag3 = (ImageView) itemView.findViewById(R.id.iv_content_tag3);
            ivContentTag4 = (ImageView) itemView.findViewById(R.id.iv_content_tag4);

        }

        /**
         * An empty or null homeTagList hides the whole block. Otherwise it shows the block again,
         * since a recycled holder may have hidden it.
         */
        public void initData(HomeEntity entity){
            if (EmptyUtil.isEmpty(entity.homeTagList)){
                conBody.setVisibility(View.GONE);
                return;
            }
            conBody.setVisibility(View.VISIBLE);
            List<HomeTagModel> dataList = entity.homeTagList;
            int count = dataList.size();
            // Each slot gets null when the list is shorter than its index. Entries after the
            // fourth are ignored.
            HomeTagModel model0 = count > 0 ? dataList.get(0) : null;
            HomeTagModel model1 = count > 1 ? dataList.get(1) : null;
            HomeTagModel model2 = count > 2 ? dataList.get(2) : null;
            HomeTagModel model3 = count > 3 ? dataList.get(3) : null;

            initTagModel(conTag1,ivTitleTag1,ivContentTag1,model0);
            initTagModel(conTag2,ivTitleTag2,ivContentTag2,model1);
            initTagModel(conTag3,ivTitleTag3,ivContentTag3,model2);
            initTagModel(conTag4,ivTitleTag4,ivContentTag4,model3);

        }

        /**
         * With a null model nothing is changed, so that tile keeps its images and click listener
         * from any earlier binding.
         */
        private void initTagModel(ConstraintLayout conTag,ImageView ivTitleTag,ImageView ivContentTag,HomeTagModel model){
            if(model != null){
                setOnClickTag(conTag,model.getId(),model.getTagName());
                Glide.with(mContext.getApplicationContext())
                        .load(model.getTitleUrl())
                        .into(ivTitleTag);
                Glide.with(mContext.getApplicationContext())
                        .load(model.getTitleContentUrl())
                        .into(ivContentTag);

            }
        }
        /**
         * The id is passed as its decimal string, for example 12 becomes "12".
         */
        private void setOnClickTag(ConstraintLayout conTag,int id,String tagName){
            conTag.setOnClickListener(view-> SearchOtherActivity.startActivityByTag(mContext,String.valueOf(id),tagName));
        }
    }

    /**
     * Store grid with a heading. initData fills a nested RecyclerView from maximumReducibleList,
     * and the "more" link opens the store list screen.
     */
    public class HomeMaximumReducibleHolder extends RecyclerView.ViewHolder{
        private final ConstraintLayout conHead;
        private final RecyclerView recDataList;
        public HomeMaximumReducibleHolder(View itemView) {
            super(itemView);
            conHead = (ConstraintLayout) itemView.findViewById(R.id.con_head);

            TextView tv01 = (TextView) itemView.findViewById(R.id.tv_01);
            LanguageUtils.setTextView(tv01,
                    "品牌优店",
                    "Bonne boutique de la marque",
                    "Tiendas de marcas de excelencia",
                    "Brand Excellent Store");
            TextView tvMaxiumReducibleMore = (TextView) itemView.findViewById(R.id.tv_maxium_reducible_more);
            recDataList = (RecyclerView) itemView.findViewById(R.id.rec_data_list);
            LanguageUtils.setTextView(tvMaxiumReducibleMore,
                    "查看更多>",
                    "En savoir plus",
                    "Ver más",
                    "Check more");
            tvMaxiumReducibleMore.setOnClickListener(view-> startActivity(FineShopListActivity.class));
        }

        /**
         * Builds a new layout manager and a new MaximumReducibleAdapter on every bind, so the
         * nested list always reflects the current entity.
         */
        public void initData(HomeEntity entity) {
            if(EmptyUtil.isEmpty(entity.maximumReducibleList)){
                conHead.setVisibility(View.GONE);
                recDataList.setVisibility(View.GONE);
                return;
            }
            conHead.setVisibility(View.VISIBLE);
            recDataList.setVisibility(View.VISIBLE);
            List<StoreDataModel> dataModelList = entity.maximumReducibleList;
            // Four columns, with vertical scrolling off so the nested grid does not scroll inside
            // the outer home list.
            final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

            // Header and grid are both shown or both hidden, depending on whether the list is
            // empty.
            recDataList.setLayoutManager(layoutManager);
            //创建适配器
            MaximumReducibleAdapter maximumReducibleAdapter = new MaximumReducibleAdapter(dataModelList);
            //设置适配器
            recDataList.setAdapter(maximumReducibleAdapter);
        }
    }
    /**
     * Plain product row. Tapping it opens product details, and its cart icon passes the product to
     * mByValueCallBack.
     */
    public class HomeBodyHolder extends RecyclerView.ViewHolder {
        private ImageView mIvPic;
        private ImageView ivNewcomersHome;
        private TextView mTvName;
        private TextView mTvSendAddress;
        private TextView mTvSendAddressMode;
        private TextView mTvMark;
        private TextView mTvPrice;
        private ImageView mIvAddCart;

        public HomeBodyHolder(View itemView) {
            super(itemView);
            mIvPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            ivNewcomersHome = (ImageView) itemView.findViewById(R.id.iv_newcomers_home);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvSendAddress = (TextView) itemView.findViewById(R.id.tv_send_address);
            mTvSendAddressMode = (TextView) itemView.findViewById(R.id.tv_send_address_mode);
            mTvMark = (TextView) itemView.findViewById(R.id.tv_mark);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);

            mIvAddCart = (ImageView) itemView.findViewById(R.id.iv_add_cart);
            LinearLayout linearBottom = (LinearLayout) itemView.findViewById(R.id.linear_bottom);
            // Locale type 0 lays the bottom line out horizontally; every other locale type uses a
            // vertical layout.
            if (LanguageUtils.getCurrentLocaleType() == 0) {
                linearBottom.setOrientation(LinearLayout.HORIZONTAL);
            } else {
                linearBottom.setOrientation(LinearLayout.VERTICAL);
            }

            // Looks up the entity at the current binding position when tapped; a null
            // productEntity there would make getId() throw.
            itemView.setOnClickListener(view-> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                GoodsDetailsActivity.startActivity(mContext,  mDataList.get(position).productEntity.getId() + "");
            });
        }

        /**
         * A null entity or product leaves the row's views as they were. The new-product badge uses
         * INVISIBLE, so its space is kept either way.
         */
        public void initData(HomeEntity entity) {
            if (entity == null || entity.productEntity == null) {
                return;
            }
            //新品专享
            ivNewcomersHome.setVisibility(entity.productEntity.getIsBoutique() == 1 ? View.VISIBLE : View.INVISIBLE);

            Glide.with(mContext.getApplicationContext())
                    .load(entity.productEntity.getcImage())
                    .placeholder(R.drawable.ic_placeholder_id)
                    .error(R.drawable.ic_error_id)
                    .into(mIvPic);

            mTvName.setText(entity.productEntity.getName());
            mTvSendAddress.setText(entity.productEntity.getProvinceCity());
            mTvSendAddressMode.setText(entity.productEntity.getPostAge());
            mTvPrice.setText(entity.productEntity.getPrice());

            // A new listener is made on each bind so it captures this entity's product; nothing
            // happens when no callback is registered.
            mIvAddCart.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    if (mByValueCallBack != null){
                        mByValueCallBack.onByValueObject(entity.productEntity);
                    }
                }
            });
        }


    }

    /**
     * Carousel page adapter. Each page is a rounded image, and once its bitmap loads, a color
     * taken from it is stored back into the BannerEntity.
     */
    public class ImageAdapter extends BannerAdapter<BannerEntity, ImageAdapter.BannerViewHolder> {

        public ImageAdapter(List<BannerEntity> datas) {
            super(datas);
        }

        /**
         * Builds the view in code with no layout file; the corner radius comes from
         * R.dimen.banner_radius and the image is center-cropped.
         */
        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            //图片加载自己实现
            RoundedImageView imageView = new RoundedImageView(parent.getContext());
            //注意，必须设置为match_parent，这个是viewpager2强制要求的
            imageView.setOval(false);
            // setOval(false) above keeps the corners at this radius rather than turning the image
            // into an oval.
            imageView.setCornerRadiusDimen(R.dimen.banner_radius);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new BannerViewHolder(imageView);
        }

        @Override
        public void onBindView(BannerViewHolder holder, BannerEntity data, int position, int size) {
            // Loads as a Bitmap rather than a Drawable so onResourceReady receives a Bitmap for
            // Palette.
            Glide.with(mContext.getApplicationContext())
                    .asBitmap()
                    .load(data.getImageUrls())
                    .placeholder(R.drawable.ic_placeholder_id)
                    .error(R.drawable.ic_error_id)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide show the error drawable as usual.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Palette.generate() runs synchronously here; when no vibrant swatch
                            // is found, getVibrantColor returns colorPrimary.
                            int uiColor = Palette.from(resource).generate().getVibrantColor(mContext.getResources().getColor(R.color.colorPrimary));
                            data.setColor(uiColor);
                            // Returning false lets Glide still put the bitmap into the image view;
                            // returning true would stop it from being shown.
                            return false;
                        }
                    })
                    .into(holder.imageView);
        }

        /**
         * Keeps the page's ImageView so onBindView can load into it without a view lookup.
         */
        private class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public BannerViewHolder(ImageView view) {
                super(view);
                this.imageView = view;
            }
        }
    }

    /**
     * Read only in the banner holder's constructor, so it must be set before that row is created.
     */
    private OnPageChangeListener mOnPageChangeListener;

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * The raw Class type allows any activity; mContext must be able to start activities, since no
     * new-task flag is added.
     */
    private void startActivity(Class mActivity) {
        mContext.startActivity(new Intent(mContext, mActivity));
    }

    /**
     * Receives the product when a row's cart icon is tapped; if it is null, those taps are
     * ignored.
     */
    private IByValueCallBack<ProductEntity> mByValueCallBack;
    public void setByValueCallBack(IByValueCallBack<ProductEntity> callBack){
        this.mByValueCallBack = callBack;
    }

}
