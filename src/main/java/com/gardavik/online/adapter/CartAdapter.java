/*
 * Renders a shopping cart as one flat list in which shop header rows and product specification
 * rows are interleaved, choosing the row layout from each item's type. Shop and SKU holders read
 * their item from the shared mDataList by position, change its checked state or quantity in place,
 * redraw the whole list, and forward user actions to a single optional OnChangedListener. Each SKU
 * row finds its chosen specification by scale id and wires the amount input so that quantity
 * changes reprice the row through gradient price tiers. Each SKU row also picks a rounded or
 * square background depending on whether the next row is a group item.
 */
package com.gardavik.online.adapter;

import android.graphics.Color;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.base.utils.NumberUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.publish.MultipleSpecificationsModel;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.GradientPriceModel;
import com.gardavik.online.model.cart.SKUEntity;
import com.gardavik.online.model.cart.ShopEntity;
import com.gardavik.online.view.AmountInputView;
import com.gardavik.online.view.CustomSwipeMenuLayout;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.stick.ICart;

import java.util.List;

public class CartAdapter extends BaseAdapter<ICart, RecyclerView.ViewHolder> {

    /**
     * Optional receiver for row actions; each call site checks it for null, so actions are dropped
     * silently until setOnChangedListener is called.
     */
    private OnChangedListener onChangedListener;

    public CartAdapter(List<ICart> dataList) {
        super(dataList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // 类型 2 为商品规格，其余均为店铺
        if (i != 2) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.item_cart_shop_layout, viewGroup, false);

            return new ShopHolder(view);
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cart_sku_layout, viewGroup, false);

        return new SkuHolder(view);
    }

    /**
     * Dispatches on the holder's class, so the item at a position must match the type that created
     * its holder: a SkuHolder casts its item to SKUEntity and any other holder casts to
     * ShopEntity, which throws ClassCastException if getType disagrees with the concrete entity.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof SkuHolder) {
            SkuHolder skuHolder = (SkuHolder) holder;
            skuHolder.setData(position);
        } else {

            ShopHolder shopHolder = (ShopHolder) holder;
            shopHolder.setData(position);
        }
    }

    /**
     * Linear search that returns the first model whose scale id equals scaleId, or null when the
     * list is empty or nothing matches; on null the caller hides the quantity, price and spec
     * views.
     */
    private MultipleSpecificationsModel getMSList(int scaleId, List<MultipleSpecificationsModel> msList) {

        for (int i = 0, size = msList.size(); i < size; i++) {
            MultipleSpecificationsModel model = msList.get(i);
            if (scaleId == model.getScaleId()) {
                return model;
            }
        }

        return null;
    }

    /**
     * Type values come straight from each ICart item and feed onCreateViewHolder, where only 2
     * produces a SKU row.
     */
    @Override
    public int getItemViewType(int position) {

        return mDataList.get(position).getType();
    }

    /**
     * 购物车内容所在店铺信息
     */
    public class ShopHolder extends RecyclerView.ViewHolder {

        private final TextView mTvCallPhone;
        private CheckBox mCbShop;

        private TextView mTvShopName;

        public ShopHolder(@NonNull View itemView) {
            super(itemView);
            mCbShop = itemView.findViewById(R.id.cb_shop);
            mTvShopName = itemView.findViewById(R.id.tv_shop_name);
            mTvCallPhone = itemView.findViewById(R.id.tv_call_phone);
            LanguageUtils.setTextView(mTvCallPhone, "联系商家", "Contacter la boutique", "Contactactar con el vendedor", "Contact the merchant");
        }

        public void setData(int position) {

            final ShopEntity entity = (ShopEntity) mDataList.get(position);

            // A null slot returns before anything is set, so the reused holder keeps the text,
            // check state and listeners of the item it showed before.
            if (entity == null) return;

            // Reads the checkbox after the click has already toggled it, stores that state in the
            // entity, and redraws every row before reporting through checkSku with this shop's
            // position.
            mCbShop.setOnClickListener(v -> {
                boolean checked = mCbShop.isChecked();
                entity.setChecked(checked);
                notifyDataSetChanged();

                if (onChangedListener != null) {
                    onChangedListener.checkSku(checked, position);
                }
            });

            itemView.setOnClickListener(v -> {
                if (onChangedListener != null) {
                    // The store id is turned into a string by concatenation, so 42 is sent as
                    // "42".
                    onChangedListener.joinStore(entity.getStoreId() + "");
                }
            });

            mTvCallPhone.setOnClickListener(v -> {
                if (onChangedListener != null) {
                    onChangedListener.callPhone(entity.getPhone());
                }
            });

            String storeName = entity.getStoreName();

            // Names longer than 9 characters show their first 9 characters plus "...". A
            // 12-character name shows 9 characters, and an exactly 9-character name is shown
            // in full.
            mTvShopName.setText(storeName.length() > 9 ? storeName.substring(0, 9) + "..." : storeName);

            // Applied after the listeners are set; setChecked does not fire an OnClickListener, so
            // binding never reports a change to the listener.
            mCbShop.setChecked(entity.isChecked());

        }
    }

    /**
     * One product specification row. mModel and mGradientPriceList hold the state of the currently
     * bound item and are read later by the amount-input callback, so every bind of a reused holder
     * overwrites them.
     */
    public class SkuHolder extends RecyclerView.ViewHolder {

        private final View mSkuRoot;
        private CheckBox mCbSku;

        private ImageView mIvPic;
        private ImageView mIvPic1;
        private TextView mTvName;

        private TextView mTvSpecs;
        private TextView mTvStokeNumber;
        private TextView mTvPrice;
        private AmountInputView mAmountInput;
        private CustomSwipeMenuLayout swipeMenu;
        private TextView tvDelete;
        //最小起订的数量
        private int mMinCount = 0;
        //最大允许的数量
        private int mMaxCount = 0;
        /**
         * Specification matched by scale id for the bound item; setPrice writes the chosen buy
         * count back into it.
         */
        private MultipleSpecificationsModel mModel;
        /**
         * Price tiers of mModel, scanned by getTextPrice each time the price is redrawn.
         */
        private List<GradientPriceModel> mGradientPriceList;

        public SkuHolder(@NonNull View itemView) {
            super(itemView);

            mSkuRoot = itemView.findViewById(R.id.sku_root);

            swipeMenu = itemView.findViewById(R.id.swipe_menu);
            mCbSku = itemView.findViewById(R.id.cb_sku);

            mIvPic = itemView.findViewById(R.id.iv_pic);
            mIvPic1 = itemView.findViewById(R.id.iv_pic1);
            mTvName = itemView.findViewById(R.id.tv_name);

            mTvSpecs = itemView.findViewById(R.id.tv_specs);
            mTvStokeNumber = itemView.findViewById(R.id.tv_stoke_number);

            mTvPrice = itemView.findViewById(R.id.tv_price);

            mAmountInput = itemView.findViewById(R.id.amount_input);

            tvDelete = itemView.findViewById(R.id.tv_delete);

            LanguageUtils.setTextView(tvDelete, "删除", "Supprimer", "Eliminar", "Delete");

        }

        public void setData(int position) {

            final SKUEntity entity = (SKUEntity) mDataList.get(position);

            if (entity == null) return;

            mCbSku.setChecked(entity.isChecked());

            // Same pattern as the shop row: the entity takes the toggled state and all rows
            // redraw, but the SKU checkbox reports through checkShop.
            mCbSku.setOnClickListener(v -> {
                boolean checked = mCbSku.isChecked();
                entity.setChecked(checked);
                notifyDataSetChanged();
                if (onChangedListener != null) {
                    onChangedListener.checkShop(checked, position);
                }

            });

            tvDelete.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {

                    // Uses the position captured at bind time and forwards it only while it is
                    // still inside the current list bounds.
                    if (position >= 0 && position < mDataList.size() && onChangedListener != null) {
                        onChangedListener.skuDelete(position);
                    }
                }
            });

            itemView.setOnClickListener(v -> {

                if (onChangedListener != null) {
                    onChangedListener.joinProduct(entity.getProductId());
                }

            });
            int scaleId = entity.getScaleId();

            final List<MultipleSpecificationsModel> msList = entity.getMsList();
            // Without a specification list, or without a matching scale id below, the row hides
            // quantity, price and spec views and clears the stock text; name, spec text and image
            // are still bound afterwards.
            if (msList != null) {

                mModel = getMSList(scaleId, msList);

                if (mModel != null) {

                    mTvSpecs.setVisibility(View.VISIBLE);
                    mAmountInput.setVisibility(View.VISIBLE);
                    mTvPrice.setVisibility(View.VISIBLE);

                    //设置是否是精品专场
                    mModel.setExclusive(entity.getIsBoutique() == 1);

                    // The spec's minimum order quantity and stock number bound the amount input,
                    // and setCountState receives false for boutique items.
                    mMinCount = mModel.getMinimumOrderQuantity();
                    mMaxCount = mModel.getStockNumber();
                    mAmountInput.setZeroStrat(false);
                    mAmountInput.setBuyCount(mModel.getBuyCount());
                    mAmountInput.setMinAndMaxCount(mMinCount, mMaxCount);
                    mAmountInput.setCountState(!mModel.isExclusive());
                    // The amount input calls setPrice with each new count, which reprices this row
                    // and reports the quantity.
                    mAmountInput.setByValueCallBack(this::setPrice);

                    String translateText = LanguageUtils.getTranslateText("库存: ", "Stocks: ", "Inventario: ", "Inventory: ");
                    //库存
                    mTvStokeNumber.setText(translateText + mModel.getStockNumber());
                    //价格
                    mGradientPriceList = mModel.getGradientPriceList();
                    // A price appears only when some tier's starting batch is at or below the buy
                    // count; otherwise the price text is emptied.
                    if (!TextUtils.isEmpty(getTextPrice())) {

                        SpannableString spannableString = new SpannableString("￥" + getTextPrice());
                        // The span covers index 0 to 1, so only the leading currency sign is
                        // shrunk to 60% of the text size.
                        spannableString.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        mTvPrice.setText(spannableString);
                    } else {
                        mTvPrice.setText("");
                    }

                } else {
                    mTvStokeNumber.setText("");
                    mTvSpecs.setVisibility(View.GONE);
                    mAmountInput.setVisibility(View.GONE);
                    mTvPrice.setVisibility(View.GONE);
                }
            } else {
                mTvStokeNumber.setText("");
                mTvSpecs.setVisibility(View.GONE);
                mAmountInput.setVisibility(View.GONE);
                mTvPrice.setVisibility(View.GONE);
            }

            mTvName.setText(entity.getName());

            mTvSpecs.setText(entity.getScaleName());

            mTvSpecs.setOnClickListener(v -> {

                if (onChangedListener != null) {
                    onChangedListener.changeScale(msList, position);
                }
            });

            // The logo drawable serves as both placeholder while loading and fallback when loading
            // fails.
            Glide.with(mContext).load(entity.getcImage())
                    .placeholder(R.drawable.ic_logo)
                    .error(R.drawable.ic_logo)
                    .into(mIvPic);

            // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
            // between boutique and ordinary items.
            mIvPic1.setVisibility(entity.getIsBoutique() == 1 ? View.VISIBLE : View.INVISIBLE);

            // The length includes the currency sign: "￥12.50" has 6 characters and gets size 15,
            // while "￥9.50" has 5 and gets 16.
            mTvPrice.setTextSize(mTvPrice.getText().length() > 5 ? 15 : 16);

            // The last row, or a row followed by an item whose isGroup is true, gets the
            // rounded-bottom background; any other row gets plain white.
            int nextPosition = position + 1;
            //如果当前是最后一位
            if (nextPosition >= mDataList.size()) {
                mSkuRoot.setBackgroundResource(R.drawable.bg_bottom_radius_white);
                return;
            }

            ICart iCart = mDataList.get(nextPosition);

            if (iCart.isGroup()) {
                mSkuRoot.setBackgroundResource(R.drawable.bg_bottom_radius_white);
            } else {
                mSkuRoot.setBackgroundColor(Color.WHITE);
            }

        }

        /**
         * Receives the new count from the amount input and updates the bound model first, so that
         * getTextPrice reads the new count when the price is redrawn.
         */
        private void setPrice(int value) {

            mModel.setBuyCount(value);
            if (!TextUtils.isEmpty(getTextPrice())) {

                SpannableString spannableString = new SpannableString("￥" + getTextPrice());
                spannableString.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                mTvPrice.setText(spannableString);
            } else {
                mTvPrice.setText("");
            }

            // Uses the holder's current adapter position rather than the bind-time one, so the
            // quantity lands on the item this row shows now; a detached holder reports -1 and both
            // the entity update and the listener call are skipped.
            int adapterPosition = getBindingAdapterPosition();
            if (adapterPosition >= 0 && adapterPosition < mDataList.size()) {
                SKUEntity skuEntity = (SKUEntity) mDataList.get(adapterPosition);
                skuEntity.setQuantityCount(value);

                if (onChangedListener != null) {
                    onChangedListener.skuNumberChanged(value, adapterPosition);
                }
            }

        }

        /**
         * Scans tiers from last to first and returns the first whose starting batch is at most the
         * buy count. With tiers starting at 1, 10 and 50 in that order and a count of 12, tier 50
         * fails, tier 10 matches and its price is formatted; a count below every start returns "".
         */
        private String getTextPrice() {

            String textPrice = "";

            for (int i = mGradientPriceList.size() - 1; i >= 0; i--) {

                GradientPriceModel priceModel = mGradientPriceList.get(i);

                int startingBatchNumber = priceModel.getStartingBatchNumber();
                //验证购买数量是否达到当前梯度的起批数量
                if (mModel.getBuyCount() >= startingBatchNumber) {

                    textPrice = NumberUtil.getPriceText(NumberUtil.getPrice(priceModel.getGradientPrice()));
                    break;
                }


            }

            return textPrice;
        }
    }

    /**
     * Callbacks raised by rows; positions are indices into mDataList.
     */
    public interface OnChangedListener {

        void skuNumberChanged(int value, int position);

        void skuDelete(int position);

        void checkSku(boolean isChecked, int position);

        void checkShop(boolean isChecked, int position);

        void joinProduct(String productId);

        void joinStore(String storeId);

        void callPhone(String phone);

        void changeScale(List<MultipleSpecificationsModel> models, int position);
    }

    /**
     * Replaces any previous listener; passing null turns all callbacks off.
     */
    public void setOnChangedListener(OnChangedListener onChangedListener) {
        this.onChangedListener = onChangedListener;
    }
}
