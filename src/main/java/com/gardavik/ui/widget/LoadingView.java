/*
 * Switches one container between three states, loading, empty and failure, each built from its own
 * layout that is inflated into this LinearLayout the first time that state is shown and reused
 * afterwards. Every show method hides the other two states, then reveals its own views and the
 * container. Empty and failure take a Level that supplies the image level, hint text and optional
 * button text, and a null Level falls back to a per-state default. A failure's button runs the
 * caller's listener and then returns the widget to loading.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardavik.ui.R;
import com.gardavik.ui.language.LanguageUtils;

public class LoadingView extends LinearLayout {

    /**
     * Fallback used by showFail when no Level is passed; mEmptyLevel plays the same role for
     * showEmpty.
     */
    private Level mErrorLevel = Level.ERROR_NET;
    private Level mEmptyLevel = Level.EMPTY_PRODUCT;

    private ImageView mIvFail;
    private TextView mTvFail;
    private TextView mTvLoadFailClick;
    /**
     * Each m*Layout field is null until its state is first shown, and the hide methods test that
     * null to skip states that were never inflated.
     */
    private View mLayoutFail;

    private ImageView mIvEmpty;
    private TextView mTvEmpty;
    private TextView mTvLoadEmptyClick;
    private View mLayoutEmpty;

    private ProgressBar mProgressBar;
    private TextView mTvLoading;
    private View mLayoutLoading;

    /**
     * Pixel sizes read from the lv_iconWidth and lv_iconHeight attributes, -1 when an attribute is
     * not set.
     */
    private int iconWidth, iconHeight;

    public LoadingView(Context context) {
        super(context, null);
    }

    /**
     * The two-argument constructor also ends here, reading the icon size attributes and then
     * calling init so the widget opens in the loading state.
     */
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);

            iconWidth = ta.getDimensionPixelSize(R.styleable.LoadingView_lv_iconWidth, -1);
            iconHeight = ta.getDimensionPixelSize(R.styleable.LoadingView_lv_iconHeight, -1);
            // The TypedArray is recycled right after the two reads, as the framework requires
            // before it can reuse the array.
            ta.recycle();
        }

        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void init() {
        // Centers the state views inside the container; showLoading then inflates the loading
        // layout and shows it.
        setGravity(Gravity.CENTER);
        showLoading();
    }

    /**
     * Shows the spinner and loading text, inflating layout_loading_view on the first call and
     * setting its text through LanguageUtils in four languages.
     */
    public void showLoading() {
        setVisibility(VISIBLE);
        if (mLayoutLoading == null) {
            // With a non-null root, inflate attaches the layout to this view and returns that
            // root, so mLayoutLoading is this LoadingView itself and the children are found on it;
            // the same holds for mLayoutEmpty and mLayoutFail.
            mLayoutLoading = LayoutInflater.from(getContext()).inflate(R.layout.layout_loading_view, this);
            mProgressBar = findViewById(R.id.cl_pb);
            mTvLoading = findViewById(R.id.tv_loading);
            LanguageUtils.setTextView(mTvLoading, "加载中...", "Chargement en cours", "Cargando", "Loading in progress");
        }
        // hideFail and hideEmpty set their layout field, which is this container, to GONE once
        // inflated, so the last step below must make the container visible again after them.
        hideFail();
        hideEmpty();
        mProgressBar.setVisibility(VISIBLE);
        mTvLoading.setVisibility(VISIBLE);
        mLayoutLoading.setVisibility(VISIBLE);
    }

    public void showEmpty() {
        showEmpty(null, null);
    }

    public void showEmpty(Level level) {
        showEmpty(level, null);
    }

    /**
     * Shows the empty state using the image level, hint and button text of level, or of
     * mEmptyLevel when level is null; layout_load_empty_view is inflated on first use.
     */
    public void showEmpty(Level level, final OnClickListener listener) {
        if (level == null) {
            level = mEmptyLevel;
        }
        if (mLayoutEmpty == null) {
            mLayoutEmpty = LayoutInflater.from(getContext()).inflate(R.layout.layout_load_empty_view, this);
            mIvEmpty = findViewById(R.id.iv_load_empty);
            mTvLoadEmptyClick = findViewById(R.id.tv_load_empty_click);
            mTvEmpty = findViewById(R.id.tv_load_empty);
        }

        mIvEmpty.setImageLevel(level.level);

        mTvEmpty.setText(level.hint);
        // An empty btnText, as in EMPTY_PRODUCT, hides the button; otherwise the button is shown
        // with that text.
        if (TextUtils.isEmpty(level.btnText)) {
            mTvLoadEmptyClick.setVisibility(GONE);
        } else {
            mTvLoadEmptyClick.setVisibility(VISIBLE);
            mTvLoadEmptyClick.setText(level.btnText);
        }

        // A null listener leaves any listener set by an earlier call in place.
        if (listener != null) {
            mTvLoadEmptyClick.setOnClickListener(listener);
        }

        hideLoading();
        hideFail();

        mIvEmpty.setVisibility(VISIBLE);
        mTvEmpty.setVisibility(VISIBLE);
        mLayoutEmpty.setVisibility(VISIBLE);

        // Must stay after hideLoading and hideFail, since each of them sets this container to GONE
        // through its layout field once that layout has been inflated.
        setVisibility(VISIBLE);
    }

    public void showFail(final OnClickListener listener) {
        showFail(null, listener);
    }

    /**
     * Shows the failure state from level, or from mErrorLevel when level is null, and wires the
     * button as a retry.
     */
    public void showFail(Level level, final OnClickListener listener) {
        if (level == null) {
            level = mErrorLevel;
        }

        if (mLayoutFail == null) {
            mLayoutFail = LayoutInflater.from(getContext()).inflate(R.layout.layout_load_fail_view, this);
            mIvFail = findViewById(R.id.iv_load_fail);
            mTvFail = findViewById(R.id.tv_load_fail);
            mTvLoadFailClick = findViewById(R.id.tv_load_fail_click);
        }

        mIvFail.setImageLevel(level.level);

        mTvFail.setText(level.hint);
        if (TextUtils.isEmpty(level.btnText)) {
            mTvLoadFailClick.setVisibility(GONE);
        } else {
            mTvLoadFailClick.setVisibility(VISIBLE);
            mTvLoadFailClick.setText(level.btnText);
        }

        hideLoading();
        hideEmpty();
        // The click listener is replaced on each call. On click the caller's listener runs first,
        // receiving mIvFail as its view rather than the button, then the failure views are hidden
        // and the widget switches to loading.
        mTvLoadFailClick.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick(mIvFail);
            }
            hideFail();
            showLoading();
        });

        mIvFail.setVisibility(VISIBLE);
        mTvFail.setVisibility(VISIBLE);
        mLayoutFail.setVisibility(VISIBLE);

        // Comes after hideLoading and hideEmpty for the same reason as in showEmpty.
        setVisibility(VISIBLE);
    }

    /**
     * Does nothing until the loading layout has been inflated; hideFail and hideEmpty follow the
     * same rule for their layouts.
     */
    private void hideLoading() {
        if (mLayoutLoading != null) {
            mProgressBar.setVisibility(GONE);
            mTvLoading.setVisibility(GONE);
            mLayoutLoading.setVisibility(GONE);
        }
    }

    private void hideFail() {
        if (mLayoutFail != null) {
            mIvFail.setVisibility(GONE);
            mTvFail.setVisibility(GONE);
            mLayoutFail.setVisibility(GONE);
            mTvLoadFailClick.setVisibility(GONE);
        }
    }

    private void hideEmpty() {
        if (mLayoutEmpty != null) {
            mIvEmpty.setVisibility(GONE);
            mTvEmpty.setVisibility(GONE);
            mLayoutEmpty.setVisibility(GONE);
            mTvLoadEmptyClick.setVisibility(GONE);
        }
    }

    /**
     * Hides the container first; the three calls then also hide each inflated state's child views,
     * so a later show call starts from hidden children.
     */
    public void hide() {
        setVisibility(GONE);
        hideLoading();
        hideFail();
        hideEmpty();
    }

    /**
     * Reports only this view's own visibility, so it is true after any of the three show methods.
     */
    public boolean isShow() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Presets for the empty and failure states: an image level passed to setImageLevel, a hint,
     * and a button text where an empty string means no button.
     */
    public enum Level {

        /**
         * The texts come from LanguageUtils.getTranslateText once, when the enum is first
         * initialized, and the constants keep those strings from then on. Image levels are shared:
         * 2 is used by three constants and 6 by four.
         */
        ERROR_NET(1, LanguageUtils.getTranslateText("啊欧！网络找不到了啦…", "Il n'y a plus de filet", "No hay red", "There is no network"), LanguageUtils.getTranslateText("重新尝试", "Essayez à nouveau", "Inténtalo de Nuevo", "Try again")),
        EMPTY_PRODUCT_CART(2, LanguageUtils.getTranslateText("采购单里空空如也,去挑选商品吧…", "La commande est vide, allez choisir les marchandises.", "Las órdenes de compra están vacías, para elegir El producto", "The purchase list is empty, go and choose the goods"), LanguageUtils.getTranslateText("去逛逛", "Allez faire du shopping", "Ve a pasear", "Go for a stroll")),
        EMPTY_PRODUCT_SEARCH(2, LanguageUtils.getTranslateText("抱歉,没有找到符合条件的商品", "Désolé, aucun produit qualifié n'a été trouvé", "Lo sentimos, no se encontraron productos elegibles", "Sorry, no qualified goods were found"), ""),
        EMPTY_PRODUCT(2, LanguageUtils.getTranslateText("这里空空如也~", "Il n'y a rien ici", "Este lugar está vacío", "It's empty here"), ""),
        EMPTY_QUERY(6, LanguageUtils.getTranslateText("查询成功,暂无提现记录", "Requête réussie, aucun enregistrement de retrait en attente", "Consulta correcta, sin registro de retiro de efectivo", "Query succeeded, There is no cash withdrawal record"), ""),
        EMPTY_SHOP(3, LanguageUtils.getTranslateText("没有关注的店铺哦", "Il n'y a pas de magasin d'attention", "No te preocupes por la tienda", "There is no shop to pay attention to"), LanguageUtils.getTranslateText("去逛逛", "Allez faire du shopping", "Ve a pasear", "Go for a stroll")),
        EMPTY_NOTICE(4, LanguageUtils.getTranslateText("暂时没有通知哟", "Pas d'avis pour le moment", "Por El momento no hay aviso", "There is no notice yet"), ""),
        EMPTY_ADDRESS(5, LanguageUtils.getTranslateText("这里空空如也，快去添加地址吧…", "Il n'y a rien ici, allez ajouter une adresse...", "Este lugar está vacío, ve a agregar una dirección...", "It's empty here, go and add an address …"), LanguageUtils.getTranslateText("添加地址", "Ajouter une adresse", "Agregar dirección", "Add address")),
        EMPTY_ORDER(6, LanguageUtils.getTranslateText("这里没有订单哟，快去下单吧…", "Il n'y a pas de commande ici, allez passer une commande ...", "No hay orden aquí, ve a hacer UN pedido...", "There is no order here, go and place an order …"), LanguageUtils.getTranslateText("去下单", "Aller adresser la commande", "Ir a realizar un pedido", "Go to place an order")),
        EMPTY_ORDER_ALIGN(6, LanguageUtils.getTranslateText("这里空空如也~", "Il n'y a rien ici", "Este lugar está vacío", "It's empty here"), ""),
        EMPTY_EMPTY_SHOP(6, LanguageUtils.getTranslateText("立即发布您的商品,让更多生意找上门", "Publiez vos produits maintenant et obtenez plus d'affaires pour vous.", "Publique sus productos de inmediato, deje que más negocios lleguen a su puerta", "Publish your products immediately, let more business come to your door"), LanguageUtils.getTranslateText("去发布", "Aller publier", "Publicar", "To publish")),
        ;

        /**
         * Read directly by LoadingView, which as the enclosing class can access these private
         * fields.
         */
        private int level;
        private String hint;
        private String btnText;

        Level(int level, String hint, String btnText) {
            this.level = level;
            this.hint = hint;
            this.btnText = btnText;
        }
    }
}
