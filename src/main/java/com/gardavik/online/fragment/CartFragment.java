/*
 * Shows the signed-in user's shopping cart as one flat list. In that list each store header row
 * (ShopEntity) is followed by that store's SKU rows. Pages are requested through CartPresenter,
 * and the results come back in onSuccess or onFail. pageNumber holds the next page to request and
 * grows by one after each non-empty page, while mCheckedStatus remembers checked scale ids so a
 * reload keeps the user's ticks. Check, quantity and spec changes all run notifyCountPrice, which
 * sums tiered prices and stores the buy count that enables or disables the settle and delete
 * buttons. Deletion and spec changes use mCurrentPosition to tell a single-row action (a row
 * index) from a batch action (-1).
 */
package com.gardavik.online.fragment;

import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.MathExtend;
import com.gardavik.base.utils.NumberUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.MainActivity;
import com.gardavik.online.activity.details.GoodsDetailsActivity;
import com.gardavik.online.activity.order.ConfirmOrderActivity;
import com.gardavik.online.activity.publish.MultipleSpecificationsModel;
import com.gardavik.online.activity.shop.FineShopDetailsActivity;
import com.gardavik.online.adapter.CartAdapter;
import com.gardavik.online.adapter.day.MemoAdapter;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.GradientPriceModel;
import com.gardavik.online.model.cart.SKUEntity;
import com.gardavik.online.model.cart.ShopEntity;
import com.gardavik.online.presenter.CartPresenter;
import com.gardavik.online.view.ChangeScaleDialog;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.base.NewStatusBarUtil;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.dialog.LoadingDialog;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.CustomRefreshLayout;
import com.gardavik.ui.widget.LoadingView;
import com.gardavik.ui.widget.TitleView;
import com.gardavik.ui.widget.stick.ICart;
import com.gardavik.user.login.UserManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 购物车
 */
public class CartFragment extends BaseFragment<CartPresenter> implements CartPresenter.CartUi {

    private TitleView mTitleView;
    private CustomRefreshLayout mCustomRefreshLayout;
    private RecyclerView mRvCart;
    private CartAdapter mCartAdapter;
    private LoadingView mLoadingView;
    private CheckBox mCbAll;
    private Button mBtSettle, mBtDelete;
    private TextView mTvCountPirce, mTvEdit, mTv01, mTvFreeShip, mTvMark;

    /**
     * Scale ids of checked SKU rows. notifyCountPrice rebuilds this from the adapter data, and
     * getCartListData reads it so that rows arriving from a reload get their check back.
     */
    SparseBooleanArray mCheckedStatus = new SparseBooleanArray();
    /**
     * Flat cart rows, each ShopEntity header followed by the SKUEntity rows of its store. The
     * adapter is built on this list, and row callbacks index into it by position.
     */
    private List<ICart> mCartList = new ArrayList<>();
    /**
     * Total buy count of checked SKUs. countPrice zeroes it and getCurrentPrice adds to it, so it
     * is only current right after countPrice has run.
     */
    private int count = 0;
    /**
     * Next page to request. At 1 the next response replaces the rows; above 1 it appends to them.
     */
    private int pageNumber = 1;
    private RelativeLayout mRlPrice, mRlCartEdit;
    /**
     * True in normal mode, with the settle bar shown and the edit label reading Management; false
     * while in delete mode.
     */
    private boolean mIsManagement = true;
    private ConstraintLayout mConMemo;
    private RecyclerView mRecMemoList;
    private ImageView mIvLaunch;
    private FrameLayout mFlBottom;
    /**
     * Header built for the last store of the previous page. getCartListData reuses it when a later
     * entry has the same store id.
     */
    private ShopEntity mLastShopEntity;
    /**
     * Raw summed price string from the last countPrice, before formatting; windUp parses it into
     * the order total.
     */
    private String price;
    /**
     * Index of the row whose own delete or spec change is in progress; -1 means deletion acts on
     * every checked row.
     */
    private int mCurrentPosition = -1;
    /**
     * Stays false until the first onVisible(true) call, which only sets it, so reloading here
     * starts from a later visible call.
     */
    private boolean isInitFirst = false;

    /**
     * Full memo list shown when the memo area is expanded.
     */
    private List<String> mMemoList = new ArrayList<>();
    /**
     * First four memos, shown while the memo area is collapsed.
     */
    private List<String> mShortMemoList = new ArrayList<>();

    private MemoAdapter mMemoAdapter;
    /**
     * Whether the memo area currently shows the full mMemoList.
     */
    private boolean isOpen = false;

    @Override
    public CartPresenter onCreatePresenter() {
        return new CartPresenter(this);
    }

    @Override
    public void onVisible(boolean isVisible) {
        // Visibility changes are ignored unless MainActivity currently shows this fragment.
        if (getActivity() instanceof MainActivity) {
            if (!(((MainActivity) getActivity()).mCurrentFramgent instanceof CartFragment)) return;
        }
        if (isVisible) {
            NewStatusBarUtil.setTransparentForWindow(getActivity());
            NewStatusBarUtil.setDarkMode(getActivity());

            if (isInitFirst) {
                if (hasLoad) {
                    if (UserManager.getInstance().isLogin()) {
                        // pageNumber is still 1 only when no page has returned data since the last
                        // reset, or after a delete emptied the cart, so page 1 is re-requested
                        // only then.
                        if (pageNumber == 1)
                            mPresenter.getCartList(pageNumber);
                        // 刷新页面
                        if (SharePreferenceUtil.getBoolean("isRefreshCart", false)) {
                            // The isRefreshCart preference asks for a full reload. When more than
                            // one page is already held, paging restarts at page 1; when pageNumber
                            // is 1, the request above already covers it. The flag is cleared in
                            // both cases.
                            if (pageNumber > 1) {
                                // 恢复为初始页数
                                pageNumber = 1;
                                mPresenter.getCartList(pageNumber);
                            }
                            SharePreferenceUtil.setBoolean("isRefreshCart", false);
                        }
                    } else {
                        showContent(false);
                    }
                } else {
                    // Data was never loaded, so the list and adapter are set up and the first page
                    // is requested.
                    initDataFragment();
                }
            } else {
                isInitFirst = true;
            }
        }
    }

    @Override
    public void initView() {
        mCustomRefreshLayout = (CustomRefreshLayout) findViewById(R.id.custom_refresh_layout);
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setCenterText(LanguageUtils.getTranslateText(getString(R.string.cart), "Prenez ça",
                "Adquisiciones", "Purchase"));

        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mRvCart = (RecyclerView) findViewById(R.id.rv_cart);
        mConMemo = (ConstraintLayout) findViewById(R.id.con_memo);
        mRecMemoList = (RecyclerView) findViewById(R.id.rec_memo_list);
        mIvLaunch = (ImageView) findViewById(R.id.iv_launch);

        mFlBottom = (FrameLayout) findViewById(R.id.fl_bottom);
        mTvEdit = (TextView) findViewById(R.id.tv_edit);
        mCbAll = (CheckBox) findViewById(R.id.cb_all);
        LanguageUtils.setTextView((TextView) findViewById(R.id.tv_01), "合计:", "Total:", "Total:", "Total:");
        mCbAll.setText(LanguageUtils.getTranslateText("   全选", "Sélectionner tout", "Seleccionar todo", "Select all"));

        mBtSettle = (Button) findViewById(R.id.bt_settle);
        mBtSettle.setText(LanguageUtils.getTranslateText("结算", "Régler", "Calcular", "Settlement"));
        mTvCountPirce = (TextView) findViewById(R.id.tv_countPirce);
        mTvFreeShip = (TextView) findViewById(R.id.tv_free_ship);
        LanguageUtils.setTextView(mTvFreeShip, "不含运费", "Frais d'expédition non inclus",
                "Tarifa de envío no incluida", "Shipping fee not included");

        if (mIsManagement) {
            LanguageUtils.setTextView(mTvEdit, "管理", "Gérer", "Gestión", "Management");
        } else {
            LanguageUtils.setTextView(mTvEdit, "完成", "Terminé", "Listo", "Success");
        }

        mCustomRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load more asks for pageNumber, which onSuccess has already advanced past the
                // last page received; pull to refresh restarts at page 1.
                mPresenter.getCartList(pageNumber);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNumber = 1;
                mPresenter.getCartList(pageNumber);
            }
        });

        // 管理点击切换
        mTvEdit.setOnClickListener(v -> {
            // mRlPrice, mRlCartEdit and mBtDelete are assigned further down in initView, but this
            // listener only reads them on a click, after they are set. Entering delete mode hides
            // the price, the shipping note and the settle button and wires the delete button.
            // Leaving it restores them and recomputes the total.
            if (mIsManagement) {
                LanguageUtils.setTextView(mTvEdit, "完成", "Terminé", "Listo", "Success");
                mRlPrice.setVisibility(View.GONE);

                mTvFreeShip.setVisibility(View.GONE);
                mBtSettle.setVisibility(View.GONE);
                mRlCartEdit.setVisibility(View.VISIBLE);
                mBtDelete.setOnClickListener(v1 -> {
                    // A row's delete that was cancelled leaves its position set; this button
                    // deletes the checked items.
                    mCurrentPosition = -1;
                    deleteCarts();
                });
            } else {
                LanguageUtils.setTextView(mTvEdit, "管理", "Gérer", "Gestión", "Management");
                mRlPrice.setVisibility(View.VISIBLE);
                mRlCartEdit.setVisibility(View.GONE);

                mTvFreeShip.setVisibility(View.VISIBLE);
                mBtSettle.setVisibility(View.VISIBLE);
                mBtDelete.setOnClickListener(null);

                notifyCountPrice();
            }

            // The flag flips after the branch, so the branch always tests the mode being left.
            mIsManagement = !mIsManagement;
        });

        mRlCartEdit = (RelativeLayout) findViewById(R.id.rl_cart_edit);
        mBtDelete = (Button) findViewById(R.id.bt_delete);
        mBtDelete.setText(LanguageUtils.getTranslateText("删除", "Supprimer", "Eliminar", "Delete"));

        mRlPrice = (RelativeLayout) findViewById(R.id.rl_price);
        mTv01 = (TextView) findViewById(R.id.tv_01);
        mTvMark = (TextView) findViewById(R.id.tv_mark);
    }

    // 删除商品

    private void deleteCarts() {
        // Asks for confirmation before deleting. Either button dismisses the dialog, and only the
        // right-hand one runs deleteConfirmItem, which reads mCurrentPosition to choose single or
        // batch deletion.
        DialogFactory.createCustomDialog(getActivity(), new DialogFactory.OnViewCallBack() {
            @Override
            public void callBack(TextView titleTextView, TextView messageTextView, TextView leftTextView, TextView rightTextView, View line_hor_btns) {
                titleTextView.setVisibility(View.GONE);
                messageTextView.setText(LanguageUtils.getTranslateText("老板你确认要删除商品？",
                        "Patron, vous confirmez de supprimer l'article?",
                        "Jefe, confirma que quieres eliminar El producto?",
                        "Boss, are you sure you want to delete the goods?"));
                messageTextView.setGravity(Gravity.CENTER);

                // Locale type 0 gets its own button labels; other locales keep the dialog's
                // default labels.
                if (LanguageUtils.getCurrentLocaleType() == 0) {
                    rightTextView.setText("确认删除");
                    leftTextView.setText("我再想想");
                }

                rightTextView.setTextColor(getResources().getColor(R.color.text_price));
            }

            @Override
            public void onViewClick(BindViewHolder holder, View view, TDialog tDialog) {
                if (view.getId() == R.id.tv_right) {
                    deleteConfirmItem();
                }
                tDialog.dismiss();
            }
        });
    }

    private void deleteConfirmItem() {
        // Collects the scale ids to remove and sends them under scale_ids. The local rows are only
        // changed after the server reports success.
        LoadingDialog.show(getActivity(), LanguageUtils.getOperationInPrompt("删除中..."));

        List<String> list = new ArrayList<>();
        // A row index means one SKU row chosen through its own delete action; -1 means every
        // checked SKU row in the cart.
        if (mCurrentPosition != -1) {
            // 单个商品删除
            SKUEntity skuEntity = (SKUEntity) mCartList.get(mCurrentPosition);
            list.add(String.valueOf(skuEntity.getScaleId()));
        } else {
            // 多个商品同时删除
            for (ICart entity : mCartList) {
                if (entity.isSKU()) {
                    if (entity.isChecked()) {
                        list.add(String.valueOf(((SKUEntity) entity).getScaleId()));
                    }
                }
            }
        }

        Map<String, List<String>> params = new HashMap<>();
        params.put("scale_ids", list);
        mPresenter.deleteCarts(params, new UI<ObjectResult>() {
            @Override
            public LifecycleProvider getLifecycleProvider() {
                return CartFragment.this;
            }

            @Override
            public void onSuccess(ObjectResult objectResult) {
                ToastUtil.show("" + objectResult.getMsg());
                LoadingDialog.hide();

                // 删除指定item
                notifyDelAdapter();
                // notifyDelAdapter has already removed the rows and reset mCurrentPosition, so the
                // whole list is redrawn. When nothing is left, delete mode is left with the same
                // steps as the edit toggle and the empty view is shown.
                mCartAdapter.notifyDataSetChanged();

                // 编辑完成.
                if (mCartList.isEmpty()) {
                    // 重置页面
                    pageNumber = 1;
                    // 重置No check
                    mCbAll.setChecked(false);
                    LanguageUtils.setTextView(mTvEdit, "管理", "Gérer", "Gestión", "Management");
                    mIsManagement = true;
                    mRlPrice.setVisibility(View.VISIBLE);
                    mRlCartEdit.setVisibility(View.GONE);
                    mTvFreeShip.setVisibility(View.VISIBLE);
                    mBtSettle.setVisibility(View.VISIBLE);
                    mBtDelete.setOnClickListener(null);

                    notifyCountPrice();
                    showContent(false);
                }
            }

            @Override
            public void onGotoLogin(String msg) {
                LoginActivity.startActivity(mContext);
                // The loading dialog is hidden on every outcome, so it never stays over the page.
                LoadingDialog.hide();
            }

            @Override
            public void onFail(ResponeThrowable responeThrowable) {
                // 请求失败
                ToastUtil.show(responeThrowable.getMessage());
                LoadingDialog.hide();
            }
        });
    }

    // 更新Item删除数据
    private void notifyDelAdapter() {
        // For a single delete, the row before is checked for a header and the row after for a
        // header or the list end. If both hold, the SKU was its store's only row, so the header
        // goes too. Example: [Shop0, Sku1, Shop2] with position 1 removes index 1 and then index
        // 0, leaving [Shop2]. The deleted row must have a row before it.
        if (mCurrentPosition != -1) {
            // 单个删除
            ICart lastEntity = mCartList.get(mCurrentPosition - 1);
            // 列表最后一项之后没有数据，按分组结尾处理
            ICart nextEntity = mCurrentPosition + 1 < mCartList.size() ? mCartList.get(mCurrentPosition + 1) : null;
            // 单个SKU被删除
            if (lastEntity instanceof ShopEntity && (nextEntity == null || nextEntity instanceof ShopEntity)) {
                // 删除两个分组，由于角标的不改变特点，所以角标一次前移了（-1）
                mCartList.remove(mCurrentPosition);
                // Index position was removed first, so the header that sat just above it is still
                // at position - 1.
                mCartList.remove(mCurrentPosition - 1);
            } else {
                // 直接删除商品
                mCartList.remove(mCurrentPosition);
            }
        } else {
            // 多个商品同时删除
            Iterator<ICart> iterator = mCartList.iterator();
            while (iterator.hasNext()) {
                ICart item = iterator.next();
                // Batch delete drops checked SKU rows from the flat list and also drops a checked
                // header. An unchecked header keeps its row but loses its checked SKUs from its
                // own SKU list.
                if (!(item instanceof ShopEntity)) {
                    // 删除直接Item
                    if (item.isChecked()) {
                        iterator.remove();
                    }
                } else {
                    // 商品SKU处理
                    if (item.isChecked()) {
                        iterator.remove();
                    } else {
                        Iterator<SKUEntity> skuIterator = ((ShopEntity) item).getSkuEntityList().iterator();
                        while (skuIterator.hasNext()) {
                            if (skuIterator.next().isChecked()) {
                                skuIterator.remove();
                            }
                        }
                    }
                }
            }
        }

        // Reset so that the next delete defaults to batch mode.
        mCurrentPosition = -1;
    }

    @Override
    public void initDataFragment() {
        // The layout manager and adapter are installed before the first request so onSuccess has
        // an adapter to fill; a signed-out user gets the empty view instead.
        if (UserManager.getInstance().isLogin()) {
            mRvCart.setLayoutManager(new LinearLayoutManager(mContext));
            setCartViews();
            mPresenter.getCartList(pageNumber);
        } else {
            showContent(false);
        }
    }

    private void notifyCountPrice() {
        // countPrice must run first because it refreshes count, which enables or disables both
        // buttons. mCheckedStatus is then rebuilt from the checked SKU rows the adapter holds,
        // keyed by scale id, so a reload through getCartListData restores the same ticks.
        String countPrice = countPrice();
        mTvCountPirce.setText(countPrice);
        mBtSettle.setEnabled(count > 0);
        mBtDelete.setEnabled(count > 0);
        mBtSettle.setText(LanguageUtils.getTranslateText("结算", "Régler", "Calcular", "Settlement"));
        mCheckedStatus.clear();
        for (ICart entity : mCartAdapter.getDataList()) {
            if (entity.isSKU()) {
                if (entity.isChecked()) {
                    mCheckedStatus.put(((SKUEntity) entity).getScaleId(), true);
                }
            }
        }
    }


    /**
     * 计算总价
     */
    private String countPrice() {

        if (mCartList == null) {
            count = 0;
            return "0";
        }
        // Adds up tier price times quantity for each checked SKU row, using MathExtend string
        // arithmetic. count is reset here and raised inside getCurrentPrice once for each checked
        // SKU whose tier is found.
        price = "0";
        count = 0;
        for (ICart entity : mCartList) {
            if (!entity.isSKU()) continue;
            if (entity.isChecked()) {
                // 计算总价
                SKUEntity skuEntity = (SKUEntity) entity;
                String currentPrice = getCurrentPrice(skuEntity.getScaleId(), skuEntity.getMsList());
                // A price written with a comma as the decimal separator is turned into dot form
                // before the arithmetic, e.g. "12,50" becomes "12.50". A string with more than one
                // comma is left as it is.
                if (currentPrice.contains(",")) {
                    String[] split = currentPrice.split(",");
                    if (split.length == 2) {
                        currentPrice = split[0] + "." + split[1];
                    }
                }

                // Example: a tier price of 9.00 with quantity 3 adds 27.00. A quantity of 1 or
                // less adds the tier price once.
                if (skuEntity.getQuantityCount() > 1) {
                    // 数量大于1时，乘法
                    price = MathExtend.add(price, (MathExtend.multiply(currentPrice, String.valueOf(skuEntity.getQuantityCount()))));
                } else {
                    /* 数量等于1，单独计算 */
                    price = MathExtend.add(price, currentPrice);
                }
            }
        }

        // price keeps the raw sum for windUp; only the returned text is formatted.
        return NumberUtil.getPriceText(price);
    }

    /**
     * 获取选中的那个规格价格
     */
    private String getCurrentPrice(int scaleId, List<MultipleSpecificationsModel> multipleSpecificationsModels) {
        // Finds the spec with a matching scale id. It then walks that spec's gradient tiers from
        // the last index down and takes the first tier whose starting batch number is at most the
        // spec's buy count. Example: tiers of 10 from 1 unit, 9 from 10 units and 8 from 50 units,
        // with a buy count of 12. Since 12 < 50 but 12 ≥ 10, 9 is returned and 12 is added to
        // count. With no matching spec or tier, "0" is returned and nothing is added.
        if (multipleSpecificationsModels == null) {
            return "0";
        }

        int length = multipleSpecificationsModels.size();
        MultipleSpecificationsModel dataBean = null;

        // There is no break, so if several specs share the scale id the last one wins.
        for (int i = 0; i < length; i++) {
            if (scaleId == multipleSpecificationsModels.get(i).getScaleId().intValue()) {
                dataBean = multipleSpecificationsModels.get(i);
            }
        }

        if (dataBean == null) return "0";

        List<GradientPriceModel> gradientPriceList = dataBean.getGradientPriceList();

        for (int j = gradientPriceList.size() - 1; j >= 0; j--) {
            GradientPriceModel gradientPriceModel = gradientPriceList.get(j);
            int startingBatchNumber = gradientPriceModel.getStartingBatchNumber();
            if (dataBean.getBuyCount() >= startingBatchNumber) {
                // 获取当前购买数
                count += dataBean.getBuyCount();
                String price = NumberUtil.getPriceText(NumberUtil.getPrice(gradientPriceModel.getGradientPrice()));
                return price;
            }
        }
        return "0";
    }

    /**
     * 为mRvCart设置数据并监听
     */
    private void setCartViews() {
        // Select-all sets the check directly only on rows that report isGroup, then redraws the
        // list and recounts the total.
        mCbAll.setOnClickListener(v -> {
            for (ICart entity : mCartList) {
                if (entity.isGroup()) entity.setChecked(mCbAll.isChecked());
            }
            mCartAdapter.notifyDataSetChanged();
            notifyCountPrice();
        });

        mCartAdapter = new CartAdapter(mCartList);

        // In the row callbacks, check and quantity changes trigger a recount. Delete records the
        // row in mCurrentPosition, and a spec change clears it, before acting.
        mCartAdapter.setOnChangedListener(new CartAdapter.OnChangedListener() {

            @Override
            public void checkShop(boolean isChecked, int position) {
                notifyCountPrice();
                notifyAllButtonState();
            }

            @Override
            public void checkSku(boolean isChecked, int position) {
                notifyCountPrice();
                notifyAllButtonState();
            }

            @Override
            public void callPhone(String telephone) {
                // The host activity must be a BaseActivity for this cast to succeed.
                BaseActivity baseActivity = (BaseActivity) getActivity();
                baseActivity.call(telephone);
            }

            @Override
            public void joinStore(String storeId) {
                FineShopDetailsActivity.startActivity(mContext, storeId);
            }

            @Override
            public void joinProduct(String productId) {
                GoodsDetailsActivity.startActivity(mContext, productId);
            }

            @Override
            public void changeScale(List<MultipleSpecificationsModel> multipleSpecificationsModels, int position) {
                changeScaleA(multipleSpecificationsModels, position);
            }

            @Override
            public void skuNumberChanged(int position, int number) {
                notifyCountPrice();
            }

            @Override
            public void skuDelete(int position) {
                // Remembered so that the confirmation path deletes only this row.
                mCurrentPosition = position;
                deleteCarts();
            }
        });

        mRvCart.setAdapter(mCartAdapter);

        // OnLoginClickListener routes the settle tap to onLoginClick, where windUp builds the
        // order.
        mBtSettle.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                windUp();
            }
        });


        // Sets the initial total and enables settle and delete only if count ends up above 0.
        notifyCountPrice();
    }

    /**
     * 收集结算
     */
    private void windUp() {
        // Builds one new header per store that has at least one checked SKU, carrying the store
        // name, id, phone and checked SKU list. These go to ConfirmOrderActivity with the total;
        // the headers in mCartList are left unchanged.
        ArrayList<ShopEntity> targetShopEntities = new ArrayList<>();
        for (ICart entity : mCartList) {
            if (!entity.isGroup()) continue;
            ShopEntity shopEntity = (ShopEntity) entity;

            List<SKUEntity> skuEntities = shopEntity.getCheckedList();
            if (skuEntities.isEmpty()) continue;
            ShopEntity clone = new ShopEntity();
            clone.setStoreName(shopEntity.getStoreName());
            clone.setStoreId(shopEntity.getStoreId());
            clone.setPhone(shopEntity.getPhone());
            for (int i = 0; i < skuEntities.size(); i++) {
                SKUEntity skuEntity = skuEntities.get(i);
            }
            clone.skuEntityList = skuEntities;
            targetShopEntities.add(clone);

        }

        // price holds the raw sum from the last countPrice. If it cannot be parsed, null included,
        // 0 is sent as the total.
        float aFloat = 0f;
        try {
            aFloat = Float.parseFloat(price);
        } catch (Exception e) {
            aFloat = 0f;
        }

        ConfirmOrderActivity.startActivity(mContext, targetShopEntities, aFloat);
    }

    /**
     * 改变SKU规格
     */
    private void changeScaleA(List<MultipleSpecificationsModel> multipleSpecificationsModels, int position) {
        // Cleared so that a later delete confirmation is not tied to this row. Only a SKU row with
        // a spec list opens the dialog. The spec matching the row's current scale id is marked
        // checked and its index is passed in, or 0 if none matches.
        mCurrentPosition = -1;
        ICart entity = mCartList.get(position);
        if (entity instanceof SKUEntity) {
            SKUEntity skuEntity = (SKUEntity) entity;
            List<MultipleSpecificationsModel> skuScales = skuEntity.getMsList();
            if (skuScales == null)
                return;

            int checkedIndex = 0;
            int length = skuScales.size();
            for (int i = 0; i < length; i++) {
                MultipleSpecificationsModel skuSesScale = skuScales.get(i);
                if (skuEntity.getScaleId() == skuSesScale.getScaleId().intValue()) {
                    skuSesScale.setCheck(true);
                    checkedIndex = i;
                } else {
                    skuSesScale.setCheck(false);
                }
            }

            // The dialog calls back with the changed SKU, which refreshData merges in at the same
            // position.
            new ChangeScaleDialog(mContext, skuEntity, checkedIndex, skuScales, getParentFragmentManager())
                    .setByValueCallBack(changedEntity -> refreshData(changedEntity, position));
        }
    }


    /**
     * 刷新界面数据
     *
     * @param entity   更改规格后的数据
     * @param position 当前角标
     */
    private void refreshData(SKUEntity entity, int position) {
        // A row at index 0 is skipped. Otherwise the changed row is merged into its store group in
        // one of four cases.
        if (position == 0) {
            return;
        }
        final int idScale = entity.getIdScale();
        // 1 不需要分组
        if (idScale == ((SKUEntity) mCartList.get(position)).getScaleId()) {
            entity.setScaleId(idScale);
            mCartList.set(position, entity);
            changeCartCheckList(position);
            mCartAdapter.notifyItemChanged(position);
            notifyCountPrice();
            return;
        }
        // 2 需要向上查找到相同的项
        int i = position - 1;
        // Case 2: search upward inside the same store for a row that already has the new scale id.
        // Reaching the header stops the search and sets i to -1.
        for (; i >= 0; i--) {
            ICart data = mCartList.get(i);
            if (!(data instanceof ShopEntity)) {
                if (idScale == ((SKUEntity) data).getScaleId()) {
                    break;
                }
            } else {
                i = -1;
                break;
            }
        }
        // Removing the older row shifts the edited row up one place, so the new row is written at
        // position - 1. Example: in [Shop0, A(scale 5), B(scale 3)], changing B at position 2 to
        // scale 5 removes index 1 and writes the new row at index 1, giving [Shop0, B'(5)].
        if (i != -1) {
            mCartList.remove(i);
            entity.setScaleId(idScale);// 需要更改scaleId
            mCartList.set(position - 1, entity);
            changeCartCheckList(position - 1);
            mCartAdapter.notifyDataSetChanged();
            notifyCountPrice();
            return;
        }

        // 3 需要向下查找到相同的项
        int size = mCartList.size();
        int target = -1;
        // Case 3: search downward until the next header. A match there lies after position, so
        // removing it leaves position unchanged.
        for (i = position + 1; i < size; i++) {
            ICart data = mCartList.get(i);
            if (data instanceof ShopEntity) {
                break;
            } else {
                if (idScale == ((SKUEntity) data).getScaleId()) {
                    target = i;
                    break;
                }
            }
        }
        if (target != -1) {
            mCartList.remove(target);
            entity.setScaleId(idScale);
            mCartList.set(position, entity);
            changeCartCheckList(position);
            mCartAdapter.notifyDataSetChanged();
            notifyCountPrice();
            return;
        }

        // 4 不需要做任何处理
        entity.setScaleId(idScale);
        // Case 4: no other row in the store has this scale id, so the row is replaced in place.
        mCartList.set(position, entity);
        changeCartCheckList(position);
        mCartAdapter.notifyItemChanged(position);
        notifyCountPrice();
    }

    /**
     * 更新选中分组的列表
     *
     * @param position 当前角标
     */
    private void changeCartCheckList(int position) {
        // Finds the header above position and the last row before the next header or the list end.
        // The header then gets a fresh SKU list built from the rows in that range, so its own list
        // matches the rows after a spec change. With no header above, nothing changes.
        ShopEntity leaderEntity = null;
        // 分组起始位置
        int groupBegin = 0;
        // 分组结束位置
        int groupFinish = mCartList.size() - 1;
        for (int i = position - 1; i >= 0; i--) {
            ICart data = mCartList.get(i);
            if (data instanceof ShopEntity) {
                leaderEntity = (ShopEntity) data;
                groupBegin = i + 1;
                break;
            }
        }
        if (leaderEntity == null) {
            return;
        }

        for (int i = position + 1; i < mCartList.size(); i++) {
            ICart data = mCartList.get(i);
            if (data instanceof ShopEntity) {
                groupFinish = i - 1;
                break;
            }
        }

        // groupFinish is 0 only when the list holds one row or the next header is at index 1, and
        // both leave no SKU rows to collect.
        if (groupFinish == 0) {
            return;
        }

        List<SKUEntity> skuEntities = new ArrayList<>();
        for (int i = groupBegin; i <= groupFinish; i++) {
            if (mCartList.get(i) instanceof SKUEntity) {
                skuEntities.add((SKUEntity) mCartList.get(i));
            }
        }

        leaderEntity.setSkuEntityList(skuEntities);
    }

    private void notifyAllButtonState() {
        // Select-all is ticked only if every row, headers included, reports checked. An empty list
        // leaves it ticked.
        for (ICart data : mCartList) {
            if (!data.isChecked()) {
                mCbAll.setChecked(false);
                return;
            }
        }
        mCbAll.setChecked(true);
    }


    @Override
    public int getContentView() {
        return R.layout.fragment_cart_layout;
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    @Override
    public void onSuccess(SKUEntity.AdapterListEntity entity) {
        setHasLoad(true);
        // A null or empty result goes to failShow, which clears the list on page 1 and otherwise
        // marks the end of paging.
        if (entity != null && entity.isNotEmpty()) {
            showContent(true);
            // 购物车提示模块.
            if (pageNumber == 1) {
                // Memo chips are only refreshed with the first page. A non-empty product memo is
                // put in front of the other memos.
                List<String> entityMemoList = entity.getMemoList();
                if (entityMemoList != null) {
                    mConMemo.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(entity.getProductMemo())) {
                        entityMemoList.add(0, entity.getProductMemo());
                    }
                    initMemoRecycler(entityMemoList);
                } else {
                    mConMemo.setVisibility(View.GONE);
                }
            }

            List<ICart> cartListData = getCartListData(entity);
            // Page 1 replaces the rows and ends pull-to-refresh; later pages append and end load
            // more.
            if (pageNumber == 1) {
                if (mCartList.size() > 0) {
                    mCartList.clear();
                }

                mCustomRefreshLayout.finishRefresh(true);
            } else {
                mCustomRefreshLayout.finishLoadMore(true);
            }

            // 给SKUEntity模型设置当前购买数
            mCartList.addAll(cartListData);
            // Buy counts must be copied into the spec models before notifyCountPrice, because
            // getCurrentPrice picks the tier from them.
            setBuyCount();
            mCartAdapter.setDataListNotify(mCartList);

            notifyCountPrice();
            notifyAllButtonState();
            // Advanced only after a non-empty page, so the next load more asks for the following
            // page.
            pageNumber++;
        } else {
            failShow();
        }
    }

    /**
     * 给SKUEntity对应的规格模型设置当前购买数
     */
    private void setBuyCount() {
        // For each SKU row, copies its quantity into the buyCount of the spec with the same scale
        // id. Rows without a spec list or a matching spec are skipped.
        int size = mCartList.size();
        for (int i = 0; i < size; i++) {
            ICart data = mCartList.get(i);
            if (data instanceof SKUEntity) {
                SKUEntity entity = (SKUEntity) data;
                int scaleId = entity.getScaleId();
                List<MultipleSpecificationsModel> msList = entity.getMsList();
                if (msList != null) {
                    int msListSize = msList.size();
                    for (int k = 0; k < msListSize; k++) {
                        MultipleSpecificationsModel entity1 = msList.get(k);
                        if (scaleId == (entity1.getScaleId().intValue())) {
                            entity1.setBuyCount(entity.getQuantityCount());
                            break;
                        }
                    }
                }
            }
        }

    }

    private void initMemoRecycler(List<String> entityMemoList) {
        // A null or empty list leaves the memo views as they are. Up to four memos are all shown;
        // more than four shows the expand arrow and a short list of the first four.
        if (entityMemoList != null && entityMemoList.size() > 0) {
            mConMemo.setVisibility(View.VISIBLE);
            if (mMemoList != null) {
                mMemoList.clear();
            }
            if (mShortMemoList != null) {
                mShortMemoList.clear();
            }
            mMemoList.addAll(entityMemoList);

            if (entityMemoList.size() > 4) {
                mIvLaunch.setVisibility(View.VISIBLE);
                for (int i = 0; i < 4; i++) {
                    mShortMemoList.add(entityMemoList.get(i));
                }
            } else {
                mShortMemoList.addAll(mMemoList);
                mIvLaunch.setVisibility(View.GONE);
            }

            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
            // 指定 Flex 布局的主轴方向
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            // 指定 Flex 布局元素沿主轴方向的对齐方式
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
            mRecMemoList.setLayoutManager(flexboxLayoutManager);
            // The adapter starts on the list that matches the current isOpen state, which is kept
            // across reloads.
            mMemoAdapter = new MemoAdapter(2, isOpen ? mMemoList : mShortMemoList);
            mRecMemoList.setAdapter(mMemoAdapter);

            mIvLaunch.setOnClickListener(v -> {
                // A tap swaps the adapter between the short and full list, changes the arrow icon,
                // then flips isOpen.
                if (mIvLaunch.getVisibility() == View.VISIBLE) {
                    if (isOpen) {
                        // 展开状态
                        mIvLaunch.setImageResource(R.mipmap.icon_right_red);
                        mMemoAdapter.setDataListNotify(mShortMemoList);
                    } else {
                        // 收起状态
                        mIvLaunch.setImageResource(R.mipmap.icon_down_red);
                        mMemoAdapter.setDataListNotify(mMemoList);
                    }
                    isOpen = !isOpen;
                }
            });
        }
    }

    @Override
    public void onGotoLogin(String reason) {
        LoginActivity.startActivity(mContext);
    }

    private void failShow() {
        // On page 1 there is nothing to keep, so the rows are cleared and the empty view is shown.
        // On a later page the loaded rows stay and the refresh layout is told there is no more
        // data.
        if (pageNumber == 1) {
            if (mCartList.size() > 0) {
                mCartList.clear();
                mCartAdapter.setDataListNotify(mCartList);
            }
            showContent(false);
        } else {
            mTvEdit.setVisibility(View.VISIBLE);
            mFlBottom.setVisibility(View.VISIBLE);
            mLoadingView.hide();
            mCustomRefreshLayout.setNoMoreData(true);
        }
    }

    private void showContent(boolean show) {
        // false hides the list, the edit label and the bottom bar and shows the empty-cart view,
        // whose action calls MainActivity.goHome.
        if (show) {
            mTvEdit.setVisibility(View.VISIBLE);
            mFlBottom.setVisibility(View.VISIBLE);
            mCustomRefreshLayout.setVisibility(View.VISIBLE);
            mLoadingView.hide();
        } else {
            mCustomRefreshLayout.setVisibility(View.GONE);
            mTvEdit.setVisibility(View.GONE);
            mFlBottom.setVisibility(View.GONE);
            mLoadingView.showEmpty(LoadingView.Level.EMPTY_PRODUCT_CART, v -> {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).goHome();
                }
            });
        }
    }

    /**
     * 数据转换
     *
     * @param entity 原始数据
     * @return 转换后的集合
     */
    private List<ICart> getCartListData(SKUEntity.AdapterListEntity entity) {
        // Each map entry holds one store's SKU list, and its first SKU supplies the header's store
        // name, id and phone. The header and then its SKUs are appended. The header is given its
        // index in mCartList: on page 1 its index in the new list, on later pages offset by the
        // rows already held. Example: with 6 rows held on page 2, the first header gets 6.
        List<ICart> cartItemEntities = new ArrayList<>();
        Iterator<Map.Entry<String, List<SKUEntity>>> iterator = entity.getListMap().entrySet().iterator();
        while (iterator.hasNext()) {
            List<SKUEntity> value = iterator.next().getValue();
            // Each entry is expected to hold at least one SKU.
            SKUEntity skuEntity = value.get(0);

            ShopEntity mShopEntity;
            // A header is reused when mLastShopEntity has this store id; otherwise a new header is
            // made. Only the header made for the last entry is remembered for the next page.
            if (mLastShopEntity == null || mLastShopEntity.getStoreId() != skuEntity.getStoreId()) {
                mShopEntity = new ShopEntity();
                /* 下一轮可能还需用到上一轮(最后的shopEntity对象) */
                if (!iterator.hasNext()) {
                    mLastShopEntity = mShopEntity;
                }
            } else {
                mShopEntity = mLastShopEntity;
            }

            mShopEntity.setStoreName(skuEntity.getStoreName());
            mShopEntity.setStoreId(skuEntity.getStoreId());
            mShopEntity.setPhone(skuEntity.getTelephone());
            mShopEntity.skuEntityList = value;

            cartItemEntities.add(mShopEntity);
            // 计算Position角标
            mShopEntity.setPosition((pageNumber == 1 ? cartItemEntities.size() : mCartList.size() + cartItemEntities.size()) - 1);

            for (SKUEntity skuEntity1 : value) {
                skuEntity1.setGroupPosition(mShopEntity.getPosition()); // 设置组的Position 角标
                // Scale ids checked before a reload come back checked; the others keep the check
                // state the response gave them.
                if (mCheckedStatus.get(skuEntity1.getScaleId())) {
                    skuEntity1.setChecked(true);
                }
                skuEntity1.setPosition((pageNumber == 1 ? cartItemEntities.size() : mCartList.size() + cartItemEntities.size()) - 1); // 设置当前的Position角标
                cartItemEntities.add(skuEntity1);
            }
        }

        return cartItemEntities;
    }

    @Override
    public void onFail(ResponeThrowable responeThrowable) {
        // Returns without touching views when EmptyUtil.isEmpty reports this fragment empty.
        // Otherwise it marks data as loaded so onVisible stops calling initDataFragment, then
        // shows the failure state.
        if (EmptyUtil.isEmpty(this)) return;
        setHasLoad(true);
        failShow();
    }

}
