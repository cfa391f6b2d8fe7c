/*
 * Lets the user switch which specification of a cart item is chosen and set its count, then hands
 * the updated SKUEntity back through a callback. The dialog opens on the spec at the given
 * position. Picking another spec in the flexbox list replaces mModel and re-runs setPriceConData,
 * which resets stock bounds, the amount input and the tier price list. setPrice is the single
 * place that stores the count on mModel and recomputes mTotalPrice, and confirm then relies on
 * that value. Counts are written onto the shared spec models, so the callback receives the whole
 * list with every spec's latest count.
 */
package com.gardavik.online.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.gardavik.base.utils.NumberUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.publish.MSSAdapter;
import com.gardavik.online.activity.publish.MultipleSpecificationsModel;
import com.gardavik.online.adapter.day.MemoAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.model.GradientPriceModel;
import com.gardavik.online.model.cart.SKUEntity;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.dialog.listener.OnViewClickListener;
import com.gardavik.ui.language.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改产品规格
 */

public class ChangeScaleDialog {

    private Context mContext;//上下文
    private SKUEntity mSKUEntity;//当前产品
    private List<MultipleSpecificationsModel> msList;
    /**
     * Stock bounds of the selected spec: the minimum is its minimum order quantity and the maximum
     * is its stock number. Both are reloaded on every spec change.
     */
    private int mMinCount = 0, mMaxCount = 0;//库存范围
    private RecyclerView mRecPriceList;
    private TextView tvStokeNumber;//库存数量
    private TextView tvPriceNumber;//单价
    private AmountInputView mAmountInput;//输入框
    /**
     * The spec whose counts and prices are currently shown and edited, initially msList.get(pos).
     */
    private MultipleSpecificationsModel mModel;//当前点击
    /**
     * Tier list of mModel. It must be assigned before setPrice or getRealPrice scan it.
     */
    private List<GradientPriceModel> mGradientPriceList;
    /**
     * Total for mModel alone, meaning count × tier price. Other specs' counts do not add to it.
     */
    private float mTotalPrice = 0;
    private TextView mTvTotalPrice;

    private IByValueCallBack<SKUEntity> mByValueCallBack;

    public void setByValueCallBack(IByValueCallBack<SKUEntity> byValueCallBack) {
        mByValueCallBack = byValueCallBack;
    }

    /**
     * pos must be a valid index into mSList, because it is read when the views bind.
     */
    public ChangeScaleDialog(Context context, SKUEntity SKUEntity, int pos, List<MultipleSpecificationsModel> mSList, FragmentManager fragmentManager) {
        this.mContext = context;
        this.mSKUEntity = SKUEntity;
        this.msList = mSList;
        initView(pos, fragmentManager);
    }

    private void initView(int pos, FragmentManager fragmentManager) {
        new TDialog.Builder(fragmentManager)
                .setLayoutRes(R.layout.dialog_change_scale_layout)
                .setGravity(Gravity.BOTTOM)
                .setScreenWidthAspect(mContext, 1.0f)
                .setScreenHeightAspect(mContext, 0.74f)
                .addOnClickListener(R.id.iv_close, R.id.tv_confirm)
                .setOnBindViewListener(viewHolder -> {
                    RecyclerView recyclerView = viewHolder.getView(R.id.rec_data_list);

                    // The total label and the four views below must be fetched before
                    // setPriceConData runs, since it and setPrice write to them immediately.
                    mTvTotalPrice = viewHolder.getView(R.id.tv_total_price);

                    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
                    flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                    flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                    recyclerView.setLayoutManager(flexboxLayoutManager);
                    // The adapter reports the tapped spec model. That model becomes mModel, and
                    // its prompt visibility and price controls are rebuilt.
                    MSSAdapter adapter = new MSSAdapter(msList);

                    mRecPriceList = viewHolder.getView(R.id.rec_price_list);
                    tvStokeNumber = viewHolder.getView(R.id.tv_stoke_number);
                    tvPriceNumber = viewHolder.getView(R.id.tv_price_number);
                    mAmountInput = viewHolder.getView(R.id.amount_input);

                    mModel = msList.get(pos);
                    TextView tvTextPrompt = viewHolder.getView(R.id.tv_text_prompt);
                    tvTextPrompt.setVisibility(mModel.isExclusive() ? View.VISIBLE : View.GONE);
                    setPriceConData();

                    adapter.setByValueCallBack(model -> {
                        mModel = model;
                        tvTextPrompt.setVisibility(mModel.isExclusive() ? View.VISIBLE : View.GONE);
                        setPriceConData();
                    });
                    recyclerView.setAdapter(adapter);


                    viewHolder.setText(R.id.tv_product_name, mSKUEntity.getName());
                    TextView tvPrice1 = viewHolder.getView(R.id.tv_price1);
                    TextView tvZhong = viewHolder.getView(R.id.tv_zhong);
                    TextView tvPrice2 = viewHolder.getView(R.id.tv_price2);
                    SpannableString spannableString2 = new SpannableString("￥" + NumberUtil.getPriceText(NumberUtil.getPrice(mSKUEntity.getMinPrice())));
                    spannableString2.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The min and max prices are compared exactly with ==. Only when they differ
                    // are the separator and the second price shown.
                    if (mSKUEntity.getMinPrice() == mSKUEntity.getMaxPrice()) {
                        tvPrice1.setText(spannableString2);
                    } else {
                        tvZhong.setVisibility(View.VISIBLE);
                        SpannableString spannableString3 = new SpannableString("￥" + NumberUtil.getPriceText(NumberUtil.getPrice(mSKUEntity.getMaxPrice())));
                        spannableString3.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvPrice1.setText(spannableString2);
                        tvPrice2.setText(spannableString3);
                    }

                    ImageView ivPic = viewHolder.getView(R.id.iv_pic);
                    ImageView ivPic1 = viewHolder.getView(R.id.iv_pic1);
                    ivPic1.setVisibility(mSKUEntity.getIsBoutique() == 1 ? View.VISIBLE : View.INVISIBLE);
                    Glide.with(mContext).load(mSKUEntity.getcImage())
                            .placeholder(R.drawable.ic_placeholder_id)
                            .error(R.drawable.ic_error_id)
                            .into(ivPic);

                    viewHolder.setText(R.id.tv_confirm, LanguageUtils.getConfirmText());
                })
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog dialog) {
                        if (view.getId() == R.id.iv_close) {
                            dialog.dismiss();
                        } else if (view.getId() == R.id.tv_confirm) {
                            confirm(dialog);
                        }
                    }
                })
                .create()
                .show();
    }

    private void confirm(TDialog dialog) {
        // Confirmation proceeds only with a positive total. If no callback is set, nothing happens
        // and the dialog stays open.
        if (mTotalPrice > 0) {
            if (mByValueCallBack != null) {
                // The SKU is updated in place with the full spec list and the selected spec's
                // name, id, count and tier unit price before it is passed back.
                mSKUEntity.setMsList(msList);
                mSKUEntity.setSacleName(mModel.getSacleName());
                mSKUEntity.setIdScale(mModel.getScaleId());
                mSKUEntity.setQuantityCount(mModel.getBuyCount());
                mSKUEntity.setRealPrice(getRealPrice());
                mByValueCallBack.onByValueObject(mSKUEntity);
                dialog.dismiss();
            }
        } else {
            ToastUtil.show("商品购买数量得大于起批量");
        }
    }

    /**
     * Unit price for mModel's current count, found by scanning the tiers from the last entry back
     * to the first whose starting batch number is reached, or 0 if none is.
     */
    private float getRealPrice() {
        float gradientPrice = 0;
        for (int i = mGradientPriceList.size() - 1; i >= 0; i--) {
            GradientPriceModel itemBeen = mGradientPriceList.get(i);
            if (mModel.getBuyCount() >= itemBeen.getStartingBatchNumber()) {
                gradientPrice = itemBeen.getGradientPrice();
                break;
            }
        }
        return gradientPrice;
    }

    /**
     * 设置当前数
     */
    private void setPriceConData() {
        mMaxCount = mModel.getStockNumber();
        mMinCount = mModel.getMinimumOrderQuantity();
        String prompt = LanguageUtils.getTranslateText("库存: ", "Stocks: ", "Inventario: ", "Inventory: ");
        tvStokeNumber.setText(prompt + mModel.getStockNumber());
        // A spec with no count yet starts at its minimum order quantity, so switching to a fresh
        // spec shows a priced total straight away.
        if (mModel.getBuyCount() == 0) {
            mModel.setBuyCount(mModel.getMinimumOrderQuantity());
        }
        mGradientPriceList = mModel.getGradientPriceList();
        setPrice(mModel.getBuyCount());

        mAmountInput.setZeroStrat(false);
        mAmountInput.setBuyCount(mModel.getBuyCount());
        mAmountInput.setMinAndMaxCount(mMinCount, mMaxCount);
        mAmountInput.setCountState(!mModel.isExclusive());
        // Each change in the amount input goes through setPrice, which stores the new count on
        // mModel and refreshes the unit and total labels.
        mAmountInput.setByValueCallBack(integer -> {
            setPrice(integer);
        });

        // Vertical scrolling is turned off for this layout manager, so the tier list does not
        // scroll inside the dialog.
        mRecPriceList.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        List<String> modelList = new ArrayList<>();
        int size = mGradientPriceList.size();
        for (int i = 0; i < size; i++) {
            GradientPriceModel model = mGradientPriceList.get(i);
            // Each row shows a tier's name and its formatted price, in list order.
            modelList.add(model.getPriceName() + ":  ￥" + NumberUtil.getPriceText(NumberUtil.getPrice(model.getGradientPrice())));
        }
        MemoAdapter priceAdapter = new MemoAdapter(4, modelList);
        mRecPriceList.setAdapter(priceAdapter);
    }

    private void setPrice(int buyCount) {
        // The count is saved on the model before pricing, so later reads of mModel.getBuyCount()
        // and the spec list see it. Example: tiers [start 1 → 5.0, start 20 → 4.5] and count 30
        // give unit 4.5 and total 135.
        mModel.setBuyCount(buyCount);
        float gradientPrice = 0;
        for (int i = mGradientPriceList.size() - 1; i >= 0; i--) {
            GradientPriceModel itemBeen = mGradientPriceList.get(i);
            if (mModel.getBuyCount() >= itemBeen.getStartingBatchNumber()) {
                gradientPrice = itemBeen.getGradientPrice();
                break;
            }
        }
        // Below the minimum, the unit price label is hidden, but the total is still computed from
        // whatever tier matched.
        if (mModel.getBuyCount() < mMinCount) {
            tvPriceNumber.setVisibility(View.GONE);
        } else {
            tvPriceNumber.setVisibility(View.VISIBLE);
            tvPriceNumber.setText("单价:￥" + NumberUtil.getPriceText(NumberUtil.getPrice(gradientPrice)));
        }
        mTotalPrice = mModel.getBuyCount() * gradientPrice;
        String priceText = NumberUtil.getPriceText(NumberUtil.getPrice(mTotalPrice));
        SpannableString spannableString1 = new SpannableString("￥" + priceText);
        spannableString1.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTotalPrice.setText(spannableString1);
    }

}
