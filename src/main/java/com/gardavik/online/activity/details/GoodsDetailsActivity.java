/*
 * Shows one product's detail page: it reads a product id from the launching Intent, asks
 * GoodsDetailsPresenter for the detail and fills the page when the presenter calls back onSuccess
 * with a ProductEntity.AdapterEntity. That callback runs the setup helpers in a fixed order (memo
 * tags, specifications, chat button, audit reason, reviews, banner, then bindingView), because
 * later helpers read fields such as mProduct, mIsNew and mToHxId that earlier steps set. Favourite
 * and unfavourite requests also report back through onSuccess, as a BaseEmptyModel, and that
 * result flips the favourite icon. Scrolling the page fades the top bar in and out, and banner
 * images are downloaded on a background thread into a static bitmap list.
 */
package com.gardavik.online.activity.details;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.NetworkUtil;
import com.gardavik.base.utils.NumberUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.publish.GMSAdapter;
import com.gardavik.online.activity.publish.MultipleSpecificationsModel;
import com.gardavik.online.activity.shop.FineShopDetailsActivity;
import com.gardavik.online.adapter.GoodsParameterAdapter;
import com.gardavik.online.adapter.ProductBannerAdapter;
import com.gardavik.online.adapter.day.MemoAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.BaseEmptyModel;
import com.gardavik.online.model.ProductBannerEntity;
import com.gardavik.online.model.ProductEntity;
import com.gardavik.online.module.ease.chat.ChatActivity;
import com.gardavik.online.presenter.GoodsDetailsPresenter;
import com.gardavik.online.view.BuyCartDialog;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.base.NewStatusBarUtil;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.LinearTopLayout;
import com.gardavik.ui.widget.MyScrollView;
import com.gardavik.user.login.UserManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ChatMessageModel;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Describe: 商品详情页
 */
public class GoodsDetailsActivity extends BaseActivity<GoodsDetailsPresenter>
        implements GoodsDetailsPresenter.GoodsDetailsUi, MyScrollView.OnScrollChangedListener {

    /**
     * Intent extra key for the product id; both startActivity overloads write it and initData
     * reads it back.
     */
    public static final String KEY_PRODUCT_ID = "productId";

    /**
     * Static, so it is shared across every instance of this screen; initBannerData clears it
     * before mBitmapThread refills it. The thread stores one entry per type 1 banner URL, in
     * order, and an entry is null when getBitmap fails.
     */
    public static ArrayList<Bitmap> mBitmapList = new ArrayList<>();
    private Banner mBanner;
    private TextView mTvAuditReason;
    private TextView mTvTitle;
    private ImageView mIvBackRoundBg;
    private ImageView mIvBackRound;
    private TextView mTvOther;
    private LinearLayout mLlCallPhone;
    private LinearLayout mLlCallMes;
    private TextView mTvAddCart;
    private TextView mTvMustBuy;
    private MyScrollView mSvView;
    private LinearLayout mLlCollect;
    private ImageView mIvCollect;
    private TextView mTvCollectState;
    private LinearLayout mLlShop;
    private View mViewNewcomers;

    private TextView mTvPrice01;
    private TextView mTvZhong;
    private TextView mTvPrice02;
    private TextView mTvShippingMode;
    private TextView mTvSendAddress;
    private TextView mTvSendTime;

    private ImageView mRivShoppingAvatar;
    private TextView mRivShoppingName;
    private TextView mRivShoppingGoodsNum;

    private TextView mTvProductName;
    private TextView mTvMinNum;
    private RelativeLayout mRlBack;
    private LinearTopLayout mLtlTop;
    private LinearLayout mLlBoottom;

    private RecyclerView mRecGoodsScale;
    private RecyclerView mRvGoodsParameter;

    private TextView mTvGoodsDetailDescribe;
    private TextView mTvLogisticsInfo;
    private RelativeLayout mRlShop;
    private Button mBtJoinShop;
    private LinearLayout mLinearBody;
    private LinearLayout mLinearDescribe;
    private LinearLayout mLinearLogisticInfo;
    private LinearLayout mLinearScale;
    private ConstraintLayout mConMemo;
    private ConstraintLayout mConTreasure;
    private ConstraintLayout mConTreasureSmall;
    private TextView mTvTreasure;
    private TextView mTvMoreEvaluation;
    private RecyclerView mRecEvaluationTag;
    private RecyclerView mRecEvaluation;
    private RecyclerView mRecMemoList;
    private MemoAdapter mMemoAdapter;
    private ImageView mIvLaunch;

    /**
     * Used in onScroll to blend the back icon's tint from white to black as the top bar fades in.
     */
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * onScroll fills these four values on its first call; maxHeight is the banner height minus the
     * top bar height, and minHeight is one more top bar height below that.
     */
    private int ivHeight;//Banner的高度
    private int topHeight;//Top的高度
    private int minHeight;//最小的高度
    private int maxHeight;//最大的高度
    private String productId;
    /**
     * Compared with the logged-in chat user in hideToHx and in the chat click handler; the chat
     * entry only opens when both ids are non-empty and differ.
     */
    private String mToHxId;//店铺环信 id
    /**
     * Copied from the "isShowCart" extra; when it is true, initMSList opens the cart dialog, or
     * the login screen, as soon as the specifications load.
     */
    private boolean mIsShowCart = false;
    private IByValueCallBack<String> mCallBack;
    /**
     * True when the product's isBoutique is 1. It controls the newcomer icon and the name suffix,
     * and initMSList copies it into every specification as its exclusive flag.
     */
    private boolean mIsNew = false;

    /**
     * mMemoList holds every memo tag; mShortMemoList holds only the first four, and only when
     * there are more than four. The expand icon swaps the adapter between the two lists.
     */
    private List<String> mMemoList = new ArrayList<>();
    private List<String> mShortMemoList = new ArrayList<>();


    /**
     * Opens the page without the cart flag, so initData reads isShowCart as false.
     */
    public static void startActivity(Context context, String productId) {
        context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra(KEY_PRODUCT_ID, productId));
    }

    /**
     * Same as above, but isShowCart set to true makes the page open the purchase dialog straight
     * after the detail loads.
     */
    public static void startActivity(Context context, String productId, boolean isShowCart) {
        context.startActivity(new Intent(context, GoodsDetailsActivity.class)
                .putExtra(KEY_PRODUCT_ID, productId)
                .putExtra("isShowCart", isShowCart));
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return null;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_goods_details;
    }


    @Override
    public GoodsDetailsPresenter onCreatePresenter() {
        return new GoodsDetailsPresenter(this);
    }

    /**
     * Only looks up views, wires the fixed click handlers and sets static labels; nothing here
     * depends on product data, which arrives later through onSuccess.
     */
    @Override
    public void initView() {
        NewStatusBarUtil.setDarkMode(this);
        mTvProductName = findViewById(R.id.tv_product_name);
        mTvMinNum = findViewById(R.id.tv_minnum);
        mBanner = findViewById(R.id.mBanner);
        mTvAuditReason = findViewById(R.id.tv_audit_reason);

        mTvTitle = findViewById(R.id.tv_title);
        mIvBackRoundBg = findViewById(R.id.iv_back_round_bg);
        mIvBackRound = findViewById(R.id.iv_back_round);
        mTvOther = findViewById(R.id.tv_other_type);
        mRlBack = findViewById(R.id.rl_back);

        // The top bar's back button goes through exitActivity, like the hardware back key, so both
        // paths set the same result code.
        mRlBack.setOnClickListener(view -> exitActivity());
        mLtlTop = findViewById(R.id.ltl_top);
        mLlBoottom = findViewById(R.id.ll_boottom);
        mLlShop = findViewById(R.id.ll_shop);
        mLlCallPhone = findViewById(R.id.ll_call_phone);
        mLlCallMes = findViewById(R.id.ll_call_mes);
        mTvAddCart = findViewById(R.id.tv_add_cart);
        mTvMustBuy = findViewById(R.id.tv_must_buy);
        mSvView = findViewById(R.id.sv_view);
        mLlCollect = findViewById(R.id.ll_collect);
        mIvCollect = findViewById(R.id.iv_collect);
        mTvCollectState = findViewById(R.id.tv_collect_state);

        mTvPrice01 = findViewById(R.id.tv_price1);
        mTvZhong = findViewById(R.id.tv_zhong);
        mTvPrice02 = findViewById(R.id.tv_price2);

        mTvShippingMode = findViewById(R.id.tv_shipping_mode);
        mTvSendAddress = findViewById(R.id.tv_send_address);
        mTvSendTime = findViewById(R.id.tv_send_time);

        mRvGoodsParameter = findViewById(R.id.rv_goods_parameter);

        mRecGoodsScale = findViewById(R.id.rec_goods_scale);

        mRivShoppingAvatar = findViewById(R.id.riv_shopping_avatar);
        mRivShoppingName = findViewById(R.id.riv_shopping_name);
        mRivShoppingGoodsNum = findViewById(R.id.riv_shopping_goods_num);

        mTvGoodsDetailDescribe = findViewById(R.id.tv_goods_detail_describe);
        mTvLogisticsInfo = findViewById(R.id.tv_logistics_info);
        mRlShop = findViewById(R.id.rl_shop);
        mBtJoinShop = findViewById(R.id.bt_join_shop);
        mLinearBody = findViewById(R.id.linear_body);
        mLinearDescribe = findViewById(R.id.linear_describe);
        mLinearLogisticInfo = findViewById(R.id.linear_logistics_info);
        mLinearScale = findViewById(R.id.linear_scale);
        mIconNewcomersGoods = findViewById(R.id.icon_newcomers_goods);
        mViewNewcomers = findViewById(R.id.view_newcomers);
        mConMemo = findViewById(R.id.con_memo);
        mConTreasure = findViewById(R.id.con_treasure);
        mConTreasureSmall = findViewById(R.id.con_treasure_small);
        mTvTreasure = findViewById(R.id.tv_treasure);
        mTvMoreEvaluation = findViewById(R.id.tv_more_evaluation);
        mRecEvaluationTag = findViewById(R.id.rec_evaluation_tag);
        mRecEvaluation = findViewById(R.id.rec_evaluation);
        mRecMemoList = findViewById(R.id.rec_memo_list);
        mIvLaunch = findViewById(R.id.iv_launch);

        // An empty type string opens the review list with no tag filter.
        mConTreasureSmall.setOnClickListener(view -> gotoTreasureList(""));

        TextView tv01 = findViewById(R.id.tv_01);
        TextView tv03 = findViewById(R.id.tv_03);
        TextView tv04 = findViewById(R.id.tv_04);
        TextView tv05 = findViewById(R.id.tv_05);
        TextView tv06 = findViewById(R.id.tv_06);
        TextView tv07 = findViewById(R.id.tv_07);
        TextView tv10 = findViewById(R.id.tv_10);
        TextView tv11 = findViewById(R.id.tv_11);

        // Each LanguageUtils call here is given Chinese, French, Spanish and English variants of
        // the same label.
        LanguageUtils.setTextView(tv11, "送货说明", "Instructions d'expédition", "Instrucciones de envío", "Delivery instructions");

        tv01.setText(LanguageUtils.getTranslateText("店铺", "Boutique", "Tienda", "Shop"));
        mTvCollectState.setText(LanguageUtils.getTranslateText("收藏", "Favoris", "Colección", "Favorites"));
        tv03.setText(LanguageUtils.getTranslateText("聊天", "Chats", "Conversar", "Chat"));
        tv04.setText(LanguageUtils.getTranslateText("电话", "Téléphone", "Teléfono", "Phone"));
        mTvAddCart.setText(LanguageUtils.getTranslateText("加采购单", "Ajouter une commande", "Ajouter une commande", "Add purchase order"));
        mTvMustBuy.setText(LanguageUtils.getTranslateText("立即购买", "Acheter maintenant", "Comprar ahora", "Buy now"));
        mBtJoinShop.setText(LanguageUtils.getTranslateText("进店", "Boutique", "Tienda", "Into"));

        LanguageUtils.setTextView(tv05, "发货地", "Lieu d'expédition", "Lugar de entrega", "Delivery place");
        LanguageUtils.setTextView(tv06, "商品参数", "Informations du produit", "Parámetros de productos básicos", "Commodity parameters");
        LanguageUtils.setTextView(tv07, "规格及价格", "Spécifications et prix", "Especificaciones e precios", "Specifications and prices");
        LanguageUtils.setTextView(tv10, "商品描述", "Description du produit" , "Descripción del producto", "Products description");

    }

    /**
     * 评价
     *
     * @param imCount
     * @param tCount
     * @param gCount
     */
    private void initETRec(int imCount, int tCount, int gCount) {
        // Builds three tag chips with types 0, 1 and 2. The adapter passes back the index of the
        // tapped chip, and that chip's type goes to the review list as a string: a tap on the
        // second chip gives index 1, so pType is "1".
        List<EvaluationTagModel> tagList = new ArrayList<>();
        tagList.add(new EvaluationTagModel("有图/视频", imCount, 0));
        tagList.add(new EvaluationTagModel("有文字", tCount, 1));
        tagList.add(new EvaluationTagModel("好评", gCount, 2));
        EvaluationTagAdapter adapter = new EvaluationTagAdapter(tagList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        adapter.setByValueCallBack(value -> {
            gotoTreasureList(tagList.get(value).getType() + "");
        });
        mRecEvaluationTag.setLayoutManager(layoutManager);
        mRecEvaluationTag.setAdapter(adapter);
    }

    /**
     * Passes the product id as "goodId" and the tag filter as "pType" to TreasureListActivtiy; an
     * empty type means no filter.
     */
    private void gotoTreasureList(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("goodId", productId);
        bundle.putString("pType", type);
        gotoActivity(mContext, TreasureListActivtiy.class, bundle);
    }

    /**
     * 评论
     */
    private void initERec(EvaluationModel model) {
        // A null model leaves the review list without an adapter. Otherwise the one model shown is
        // wrapped in a single-item list.
        if (model == null) return;
        List<EvaluationModel> dataList = new ArrayList<>();
        dataList.add(model);
        EvaluationAdapter adapter = new EvaluationAdapter(dataList);
        // Vertical scrolling is turned off in the layout manager, so this list never scrolls by
        // itself inside the page's scroll view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        // Any tap in the preview opens the full review list with no filter.
        adapter.setByValueCallBack(value -> gotoTreasureList(""));
        mRecEvaluation.setLayoutManager(layoutManager);
        mRecEvaluation.setAdapter(adapter);
    }


    /**
     * 退出
     */
    private void exitActivity() {
        // Result code 500 is set only when a product has loaded and it is not a favourite. If the
        // product never loaded, no result is set before leaving.
        if (null != mProduct && !mProduct.isColletion()){
            setResult(500);
        }
        backActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys go to the default handling; the back key is consumed (true) so that
        // exitActivity decides the result code.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        exitActivity();
        return true;
    }

    /**
     * 加采购单
     */
    private void initAddCar() {
        // Product state 1 shows both purchase buttons, and each opens the same dialog through
        // OnLoginClickListener's onLoginClick. Any other state hides them and shows the product's
        // state text in mTvOther instead.
        if (mProduct.getProductState() == 1) {
            mTvAddCart.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    showAddCartDialog();
                }
            });
            mTvMustBuy.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    showAddCartDialog();
                }
            });
            mTvOther.setVisibility(View.GONE);
            mTvAddCart.setVisibility(View.VISIBLE);
            mTvMustBuy.setVisibility(View.VISIBLE);
        } else {
            mTvOther.setVisibility(View.VISIBLE);
            mTvAddCart.setVisibility(View.GONE);
            mTvMustBuy.setVisibility(View.GONE);
            mTvOther.setText(mProduct.getGoodsProductState());
        }


    }

    /**
     * 加采购单弹窗
     */
    private void showAddCartDialog() {
        // With no specifications, a stock warning toast is shown and no dialog opens.
        if (null == mMsList || mMsList.size() == 0){
            ToastUtil.show("库存不足!");
        }else {
            int mGoodScaleLength = mMsList.size();
            // Buy counts are reset on every opening so the dialog does not carry over old
            // quantities. An exclusive specification with a minimum order of 10 starts at 10, and
            // any other starts at 0.
            for (int i = 0; i < mGoodScaleLength; i++) {
                MultipleSpecificationsModel model = mMsList.get(i);
                model.setBuyCount(model.isExclusive() ? model.getMinimumOrderQuantity() : 0);
            }
            // The dialog gets the product, the specification list and the fragment manager; this
            // activity keeps no reference to it.
            new BuyCartDialog(mContext, mProduct, mMsList, getSupportFragmentManager());
        }
    }

    @Override
    public void initData() {
        // Without a network connection the presenter is never called, so the page stays unfilled
        // and nothing else in this method runs.
        if (!NetworkUtil.isNetConnected(mContext)) {
            ToastUtil.showNetError();
            return;
        }
        productId = getIntent().getStringExtra(KEY_PRODUCT_ID);
        // A missing or empty product id shows a failure toast and closes the page before any
        // request is made.
        if (TextUtils.isEmpty(productId)) {
            ToastUtil.show(LanguageUtils.getLoadFailPrompt("商品失踪了,请耐心等待商品找回"));
            finish();
            return;
        }
        mIsShowCart = getIntent().getBooleanExtra("isShowCart", false);
        // The scroll listener is only attached once a valid id exists, right before the detail
        // request.
        mSvView.setOnScrollChangedListener(this);
        mPresenter.requestGoodsDetail(productId);
    }

    /**
     * mMsList and mProduct stay null until a detail result arrives; the purchase, favourite and
     * share handlers read them only after that.
     */
    private List<MultipleSpecificationsModel> mMsList;
    private ProductEntity mProduct;
    private ImageView mIconNewcomersGoods;


    /**
     * Handles two kinds of result: the product detail, which builds the page, and a
     * BaseEmptyModel, which answers a favourite or unfavourite request.
     */
    @Override
    public void onSuccess(ObjectResult result) {
        hide();
        if (result instanceof ProductEntity.AdapterEntity) {
            ProductEntity.AdapterEntity entity = (ProductEntity.AdapterEntity) result;
            // An empty detail returns here, leaving the page unfilled.
            if (entity == null || entity.isEmpty()) return;
            mToHxId = entity.getHxId();
            initMemoRecycler(entity.getMemoList());
            mProduct = entity.getProduct();
            // mIsNew must be set before initMSList, which copies it into each specification, and
            // mToHxId before hideToHx.
            mIsNew = mProduct.getIsBoutique() == 1;
            mMsList = entity.getMsList();
            initMSList();
            hideToHx();
            String productCheckContex = mProduct.getProductCheckContex();
            // The audit reason line only appears when the check status is 2 and the server sent a
            // reason text.
            if (mProduct.getnCheckStatus() == 2 && !TextUtils.isEmpty(productCheckContex)) {
                mTvAuditReason.setVisibility(View.VISIBLE);
                mTvAuditReason.setText(LanguageUtils.getTranslateText("审核不通过:  ", "L'audit a échoué:  " ,"Auditoría no aprobada:  ", "The audit failed:  " ) + productCheckContex);
            }
            initCount(entity.getEvalutionModel(),entity.getTotalCount(),entity.getPictureCount(),entity.getContentCount(), entity.getGoodCount());
            List<ProductBannerEntity> bannerList = mProduct.getBannerList();
            initBannerData(bannerList);
            bindingView(entity.getProductCount());
        } else if (result instanceof BaseEmptyModel) {
            hide();
            ToastUtil.show(result.getMsg());
            if (mIvCollect.isSelected()) {
                mIvCollect.setSelected(false);
                mProduct.setColletion(false);
            } else {
                mIvCollect.setSelected(true);
                mProduct.setColletion(true);
            }
        }
    }

    /**
     * A total of 0 hides the whole review section, whatever the tag counts say. With a total of 12
     * the title reads "宝贝评价(12)", and the tag chips and preview are built.
     */
    private void initCount(EvaluationModel evaluationModel,int totalCount,int pcount,int ccount,int gcount){
        if (totalCount == 0){
            mConTreasure.setVisibility(View.GONE);
        }else {
            mConTreasure.setVisibility(View.VISIBLE);
            mTvTreasure.setText("宝贝评价(" + totalCount + ")");
            initETRec(pcount,ccount,gcount);
            initERec(evaluationModel);
        }
    }

    /**
     * A null or empty list returns early, leaving the memo section at its layout default.
     */
    private void initMemoRecycler(List<String> memoList){
        if (memoList == null || memoList.size() <= 0){
            return;
        }else {
            mConMemo.setVisibility(View.VISIBLE);
            mMemoList.addAll(memoList);
            // With 6 tags the short list gets the first 4 and the adapter starts with it. The
            // first tap on the icon shows all 6 with a down arrow, and the next tap goes back to 4
            // with a right arrow.
            if (memoList.size() > 4){
                mIvLaunch.setVisibility(View.VISIBLE);
                for (int i=0;i<4;i++){
                    mShortMemoList.add(memoList.get(i));
                }
            }else {
                mIvLaunch.setVisibility(View.GONE);
            }
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW); // 主轴为水平方向，起点在左端
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START); // 主轴方向，起点对齐
            mRecMemoList.setLayoutManager(flexboxLayoutManager);
            mMemoAdapter = new MemoAdapter(1,memoList.size() > 4 ? mShortMemoList : mMemoList);
            mRecMemoList.setAdapter(mMemoAdapter);
            mIvLaunch.setOnClickListener(v -> {
                if (mIvLaunch.getVisibility() == View.VISIBLE){
                    // The current adapter size decides the direction, so 4 or fewer items shown
                    // means expand; a list of exactly 4 never shows the icon at all.
                    if (mMemoAdapter.getDataList().size() <= 4){
                        mIvLaunch.setImageResource(R.mipmap.icon_down_red);
                        mMemoAdapter.setDataListNotify(mMemoList);
                    }else {
                        mIvLaunch.setImageResource(R.mipmap.icon_right_red);
                        mMemoAdapter.setDataListNotify(mShortMemoList);
                    }
                }
            });
        }
    }

    /**
     * Called by the presenter when login is needed: it clears the loading state and opens the
     * login screen.
     */
    @Override
    public void onGotoLogin(String msg) {
        hide();
        LoginActivity.startActivity(mContext);
    }




    /**
     * The chat entry is shown only when the current chat user and the shop's chat id are both
     * non-empty and differ. Any exception from the chat client hides it as well.
     */
    private void hideToHx() {
        try {
            boolean isSelf = !TextUtils.isEmpty(EMClient.getInstance().getCurrentUser())
                    &&!TextUtils.isEmpty(mToHxId)
                    && !EMClient.getInstance().getCurrentUser().equals(mToHxId);
            if (isSelf) {
                mLlCallMes.setVisibility(View.VISIBLE);
            } else {
                mLlCallMes.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            mLlCallMes.setVisibility(View.GONE);
        }
    }

    /**
     * A null product returns at once. Otherwise it fills prices, shop info, description,
     * logistics, parameters and the click handlers, and it calls initCollect and initAddCar first
     * so those handlers exist.
     */
    private void bindingView(int goodsCount) {
        if (mProduct == null) return;
        mIconNewcomersGoods.setVisibility(mIsNew ? View.VISIBLE : View.INVISIBLE);
        initCollect();
        initAddCar();
        String newComersTip = LanguageUtils.getTranslateText("(此类商品不退换)", "(Ces produits ne sont pas retournés)","(Dichos productos no son devueltos)", "(Such goods are not refundable)");
        mTvProductName.setText(mProduct.getcFullName() + (mProduct.getIsBoutique() == 1 ? newComersTip : ""));
        // Shows the minimum order quantity followed by its unit and the "起批" suffix.
        mTvMinNum.setText(mProduct.getMinimumOrderQuantity() + mProduct.getcUnit() + "起批");
        SpannableString ss = new SpannableString("￥" + NumberUtil.getPriceText(mProduct.getPrice()));
        // Shrinks only the first character, the currency sign, to 60% of the price text size.
        ss.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Shows one price when there is no positive maximum price or it equals the base price.
        // Otherwise it reveals mTvZhong and shows the range, base price first and maximum second.
        if (mProduct.getMaxPriceF() <= 0 || mProduct.getPrice().equals(mProduct.getMaxPrice())) {
            mTvPrice01.setText(ss);
        } else {
            mTvZhong.setVisibility(View.VISIBLE);
            SpannableString ss2 = new SpannableString("￥" + NumberUtil.getPriceText(mProduct.getMaxPrice()));
            ss2.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvPrice01.setText(ss);
            mTvPrice02.setText(ss2);
        }
        mTvSendAddress.setText(mProduct.getProvinceCityCounty());
        mTvShippingMode.setText(mProduct.getPostage());
        Glide.with(mContext)
                .load(mProduct.getcLogo())
                .placeholder(R.drawable.ic_placeholder_id)
                .error(R.drawable.ic_error_id)
                .into(mRivShoppingAvatar);

        String linString = LanguageUtils.getTranslateText("在售商品:  ", "Vendre des marchandises: ", "En la venta de bienes: ", "Goods on sale: ");
        // Declared as Object so the conditional below can yield either the int count or this text;
        // a count of 0 or less shows the "none yet" variant.
        Object unknow = LanguageUtils.getTranslateText("暂无", "Pas encore", "No", "No");
        linString = linString + (goodsCount > 0 ? goodsCount : unknow);

        mRivShoppingGoodsNum.setText(linString);

        mRivShoppingName.setText(mProduct.getcStoreName());

        if (TextUtils.isEmpty(mProduct.getDesc())) {
            mLinearDescribe.setVisibility(View.GONE);
        } else {
            mLinearDescribe.setVisibility(View.VISIBLE);
            mTvGoodsDetailDescribe.setText(mProduct.getDesc());
        }

        if (TextUtils.isEmpty(mProduct.getLogisticsInfo())) {
            mLinearLogisticInfo.setVisibility(View.GONE);
        } else {
            mLinearLogisticInfo.setVisibility(View.VISIBLE);
            mTvLogisticsInfo.setText(mProduct.getLogisticsInfo());
        }

        // Keeps the favourite icon's selection matching the server's isColletion, which
        // gotoCollect later uses to choose the request.
        if (mProduct.isColletion()) {
            mIvCollect.setSelected(true);
        } else {
            mIvCollect.setSelected(false);
        }
        // A null or empty parameter map hides the parameter block. Otherwise each entry becomes a
        // "key: value" cell in a two-column grid, in the map's iteration order.
        if (null == mProduct.getParamMap() || mProduct.getParamMap().isEmpty()) {
            LogUtil.d("mProduct.getParamMap() = null");
            mLinearBody.setVisibility(View.GONE);
        } else {
            Map<String, String> paramMap = mProduct.getParamMap();
            Set<String> strings = paramMap.keySet();
            Iterator<String> iterator = strings.iterator();
            mRvGoodsParameter.setLayoutManager(new GridLayoutManager(mContext, 2));
            List<String> params = new ArrayList<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                //加入不为空的参数
                if (!TextUtils.isEmpty(paramMap.get(key))) {
                    params.add(key + ": " + paramMap.get(key));
                }
                LogUtil.d(key + ": " + paramMap.get(key));

            }
            mRvGoodsParameter.setAdapter(new GoodsParameterAdapter(params));
        }

        // One handler serves the shop row, the shop icon and the enter-shop button; a store id of
        // 0 or less shows an error toast instead of opening the shop.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProduct == null || mProduct.getnStoreId() <= 0) {
                    ToastUtil.show(LanguageUtils.getLoadFailPrompt("店铺id异常"));
                } else {
                    FineShopDetailsActivity.startActivity(mContext, mProduct.getnStoreId() + "");
                }
            }
        };

        mRlShop.setOnClickListener(listener);
        mLlShop.setOnClickListener(listener);
        mBtJoinShop.setOnClickListener(listener);

        mLlCallMes.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                // Checks run in order: no chat login, then no shop chat id, then chatting with
                // oneself, each with its own toast. Only when all pass does it open the chat with
                // mToHxId.
                if (TextUtils.isEmpty(EMClient.getInstance().getCurrentUser())) {
                    ToastUtil.show(LanguageUtils.getLoadFailPrompt("聊天初始化失败,暂时不能聊天,请重新登录再次尝试"));
                } else if (TextUtils.isEmpty(mToHxId)) {
                    ToastUtil.show(LanguageUtils.getLoadFailPrompt("对方失联了,暂时不能聊天"));
                } else if (EMClient.getInstance().getCurrentUser().equals(mToHxId)) {
                    ToastUtil.show(LanguageUtils.getTranslateText("自己不能跟自己聊天", "Je ne peux pas discuter avec moi-même",
                            "No puedes chatear contigo mismo", "I can't chat with myself"));
                } else {
                    UserManager.getInstance().getUser();
                    ChatActivity.actionStart(mContext, new ChatMessageModel(1, mToHxId));
                }
            }
        });
        mLlCallPhone.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                // Dials the product's telephone through the base class's call method, after the
                // login check of OnLoginClickListener.
                call(mProduct.getTelephone());
            }
        });

    }

    /**
     * With no specifications, the list and its header are hidden and the cart shortcut is skipped.
     * Otherwise each specification gets mIsNew as its exclusive flag before any dialog reads it.
     */
    private void initMSList() {
        if (null == mMsList || mMsList.size() == 0) {
            mRecGoodsScale.setVisibility(View.GONE);
            mLinearScale.setVisibility(View.GONE);
        } else {
            mRecGoodsScale.setVisibility(View.VISIBLE);
            mLinearScale.setVisibility(View.VISIBLE);
            for (int i = 0; i < mMsList.size(); i++) {
                mMsList.get(i).setExclusive(mIsNew);
            }
            // The "isShowCart" start opens the purchase dialog straight away if the user is logged
            // in, and the login screen otherwise.
            if (mIsShowCart) {
                if (UserManager.getInstance().isLogin()) {
                    showAddCartDialog();
                } else {
                    LoginActivity.startActivity(mContext);
                }
            }

            // Vertical scrolling is turned off in the layout manager, so the list never scrolls by
            // itself and the page's scroll view moves it.
            mRecGoodsScale.setLayoutManager(new LinearLayoutManager(mContext) {

                @Override
                public boolean canScrollVertically() {
                    return false;
                }

            });
            GMSAdapter adapter = new GMSAdapter(mMsList);
            mRecGoodsScale.setAdapter(adapter);

        }
    }

    @Override
    public void onFail(ResponeThrowable responeThrowable) {
        // Any failed request, including a favourite toggle, hides the loading state, shows the
        // error and leaves the page.
        hide();
        ToastUtil.show(responeThrowable.getMessage());
        backActivity();
    }


    private void initCollect() {
        mLlCollect.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                gotoCollect();
            }
        });
    }

    /**
     * The icon's current selection picks the request: selected sends a cancel, unselected sends a
     * collect. The icon only changes when onSuccess gets the BaseEmptyModel reply.
     */
    private void gotoCollect() {
        if (mIvCollect.isSelected()) {
            showLoading(LanguageUtils.getOperationInPrompt("取消中"));
            mPresenter.cancelCollectGoods(mProduct.getProductId());
        } else {
            showLoading(LanguageUtils.getOperationInPrompt("收藏中"));
            mPresenter.collectGoods(mProduct.getProductId());
        }

    }
    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        //计算出滑动的距离
        //获取顶部图片高度减去标题栏高度 = 图片滑动距离
        if (ivHeight == 0 || topHeight == 0) {
            ivHeight = mBanner.getMeasuredHeight();
            topHeight = mLtlTop.getMeasuredHeight();
            maxHeight = this.ivHeight - this.topHeight;
            minHeight = this.maxHeight - this.topHeight;
        } else {
            // Above maxHeight the bar is solid white with a black title and back icon. The
            // getCurrentTextColor check stops the same colours being set again on every scroll
            // event.
            if (oldt > maxHeight) {
                if (mTvTitle.getCurrentTextColor() != Color.BLACK) {
                    LogUtil.d("setCenterTextColor -> Color.BLACK");
                    mLtlTop.setBackgroundColor(Color.WHITE);
                    mTvTitle.setTextColor(Color.BLACK);
                    mIvBackRound.setColorFilter(Color.BLACK);
                    mIvBackRoundBg.setAlpha(0.0f);
                }
            } else if (oldt < minHeight) {
                if (mTvTitle.getCurrentTextColor() != Color.TRANSPARENT) {
                    LogUtil.d("setCenterTextColor -> Color.TRANSPARENT");
                    mLtlTop.setBackgroundColor(Color.TRANSPARENT);
                    mTvTitle.setTextColor(Color.TRANSPARENT);
                    mIvBackRound.setColorFilter(Color.WHITE);
                    mIvBackRoundBg.setAlpha(1.0f);
                }
            } else {
                // Between the two the colours move in a straight line across one top bar height.
                // With a banner of 600 and a bar of 120, maxHeight is 480 and minHeight is 360. At
                // an old offset of 420 the percent is 0.5, the alpha is 127, the round background
                // is half visible and the icon tint is halfway from white to black.
                float percent = ((oldt - minHeight) * 1.0f) / topHeight;
                int a = (int) (255 * percent);
                mLtlTop.setBackgroundColor(Color.argb(a, 255, 255, 255));
                mTvTitle.setTextColor(Color.argb(a, 0, 0, 0));
                mIvBackRoundBg.setAlpha(1 - percent);
                int newColor = (int) argbEvaluator.evaluate(percent, Color.WHITE, Color.BLACK);
                mIvBackRound.setColorFilter(newColor);
            }
        }
    }

    /**
     * 转换图片成Bitmap
     *
     * @param url  网络地址
     * @return Bitmap
     */
    public Bitmap getBitmap(String url) {
        //子线程中获取url地址的字节
        ByteArrayOutputStream bos = null;
        InputStream is = null;
        try {
            URL realUrl = new URL(url);
             HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
             conn.setRequestMethod("GET");
             // 设置读取超时时间
             conn.setReadTimeout(2000);
             // 发送请求
             conn.connect();
             if (conn.getResponseCode() == 200) {
                 // 以流的形式获得返回的数据
                 is = conn.getInputStream();
                 bos = new ByteArrayOutputStream();
                 int len = -1;
                 // Reads the body in 8 KB chunks into memory before decoding, because
                 // BitmapFactory.decodeByteArray needs the full byte array.
                 byte[] buffer = new byte[8192];
                 while ((len = is.read(buffer)) != -1) {
                     bos.write(buffer, 0, len);
                 }
                 byte[] byteArray = bos.toByteArray();
               return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
             } else {
                 LogUtil.e("TAG", "网络连接失败----" + conn.getResponseCode());
             }
        } catch (Exception e) {
            return null;
        } finally {
            //关闭流
            try {
                if (is != null) {
                    is.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private List<String> mPictureList = new ArrayList<>();
    /**
     * Downloads each collected picture URL in list order and appends the result, null included, to
     * the static list. Entry i therefore belongs to the i-th type 1 banner item.
     */
    private Thread mBitmapThread = new Thread() {
        @Override
        public void run() {
            for (int i=0;i< mPictureList.size();i++){
                mBitmapList.add(getBitmap(mPictureList.get(i)));
            }
        }
    };

    /** Describe:获取商品详情轮播大图
     * 初始化 轮播图
     *
     * @param bannerData
     */
    public void initBannerData(List<ProductBannerEntity> bannerData) {
        // Once the banner has an adapter, later calls return here, so a second detail result adds
        // no more URLs and starts no second download.
        if (mBanner.getAdapter() != null) {
            return;
        }
        for (int i = 0 ;i< bannerData.size();i++){
            if (bannerData.get(i).getType() == 1){
                mPictureList.add(bannerData.get(i).imageUrl);
            }
        }
        // The static list is cleared and the download thread started only when at least one type 1
        // image exists.
        if (mPictureList.size() > 0){
            if (mBitmapList != null){
                mBitmapList.clear();
            }
           mBitmapThread.start();
        }
        mBanner.setIndicator(new CircleIndicator(mContext));
        mBanner.setAdapter(new ProductBannerAdapter(bannerData,mBanner));
        mBanner.setOnBannerListener(new OnBannerListener<ProductBannerEntity>() {
            @Override
            public void OnBannerClick(ProductBannerEntity data, int position) {
                if (data.getType() == 1){
                    Bundle bundle=new Bundle();
                    // Only type 1 items open the image viewer. When the product has a video the
                    // position drops by one, so with a video in front, banner position 2 becomes
                    // viewer index 1.
                    bundle.putInt("position",!TextUtils.isEmpty(mProduct.getProductVideo()) ? (position-1):position);
                    Intent intent=new Intent(GoodsDetailsActivity.this,BitmapSeeActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // Auto-scrolling is turned off, and the lifecycle observer ties the banner's start and
        // stop to this activity.
        mBanner.isAutoLoop(false);
        mBanner.addBannerLifecycleObserver(this);
    }


    public void setCallBack(IByValueCallBack<String> mCallBack) {
        this.mCallBack = mCallBack;
    }
}
