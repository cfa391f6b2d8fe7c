/*
 * A screen for changing the prices of a sell order. It takes the order from the launching intent,
 * builds one ChangePriceEntity per order item and lists them in a RecyclerView. In whole-order
 * mode the user types either a difference or a new total, and two linked watchers keep each field
 * in step with the other. In per-item mode the adapter reports edits through onSingleChanged. Each
 * path ends in countPrice, which computes the original total, the new total and the breakdown
 * text, and setPriceViews, which displays them. An extra charge from mEtAddPrice is added on top
 * in both modes.
 */
package com.gardavik.online.activity.order;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.utils.MathExtend;
import com.gardavik.base.utils.NumberUtil;
import com.gardavik.base.utils.StringUtil;
import com.gardavik.online.R;
import com.gardavik.online.adapter.order.ChangePriceAdapter;
import com.gardavik.online.model.ChangePriceEntity;
import com.gardavik.online.model.OrderEntity;
import com.gardavik.online.model.SellOrderEntity;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.widget.MoneyTextWatcher;
import com.gardavik.ui.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class ChangePriceActivity extends BaseActivity {

    private RecyclerView mRvProduct;
    private TextView mTvLogisticsValue;
    private EditText mEtAddPrice;
    private TextView mTvMemo;
    private EditText mEtMemo;
    private TextView mTvMemoSum;
    private LinearLayout mLlSumType;
    private EditText mEtSumPriceDiff;
    private EditText mEtSumPriceChange;
    private TextView mTvOldPrice;
    private TextView mTvSumPriceType;
    private TextView mTvSumPrice;
    private Button mBtConfirm;
    private TextView mTvAdd;
    private TextView mTvSubtract;
    private ChangePriceAdapter mChangePriceAdapter;
    /**
     * True is whole-order mode, where the two sum watchers act and the new total is read from
     * mEtSumPriceChange. False is per-item mode, where the total is summed from each entity.
     */
    private boolean isAll = true; // 是否全部修改
    private LinearLayout mLlAllOrder;
    private View mVAllOrder;
    private LinearLayout mLlSingleOrder;
    private View mVSingleLine;
    private TextView mTvAllOrder;
    private TextView mTvSingleOrder;

    private SellOrderEntity mSellOrderEntity;
    /**
     * Recomputed on every countPrice call. If the order has no items, the adapter is never created
     * and these stay null.
     */
    private String originPrice;
    private String afterPrice;
    private String priceType;
    /**
     * Kept in fields so each watcher can be detached while the other one writes its EditText.
     */
    private MoneyTextWatcher diffWatcher;
    private MoneyTextWatcher sumWatcher;
    private TitleView mTitleView;
    private View vProductSum;
    private TextView mTvSumPirceTypeTitle;
    /**
     * Holds one label line for each line of priceType, in the same order.
     */
    private String priceTypeTitle;


    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // May be null or have no items. In that case no adapter is built and every total stays
        // unset.
        mSellOrderEntity = (SellOrderEntity) this.getIntent().getSerializableExtra("key_data");

        mTitleView = (TitleView) findViewById(R.id.titleView);
        mLlAllOrder = (LinearLayout) findViewById(R.id.ll_all_order);
        mVAllOrder = findViewById(R.id.v_all_order);
        mLlSingleOrder = (LinearLayout) findViewById(R.id.ll_single_order);
        mVSingleLine = findViewById(R.id.v_single_line);
        mRvProduct = (RecyclerView) findViewById(R.id.rv_product);
        mTvLogisticsValue = (TextView) findViewById(R.id.tv_logistics_value);
        mEtAddPrice = (EditText) findViewById(R.id.et_add_price);
        mTvMemo = (TextView) findViewById(R.id.tv_memo);
        mEtMemo = (EditText) findViewById(R.id.et_memo);
        mTvMemoSum = (TextView) findViewById(R.id.tv_memo_sum);
        mLlSumType = (LinearLayout) findViewById(R.id.ll_sum_type);
        mEtSumPriceDiff = (EditText) findViewById(R.id.et_sum_price_diff);
        mEtSumPriceChange = (EditText) findViewById(R.id.et_sum_price_change);
        mTvOldPrice = (TextView) findViewById(R.id.tv_old_price);
        mTvSumPriceType = (TextView) findViewById(R.id.tv_sum_price_type);
        mTvSumPrice = (TextView) findViewById(R.id.tv_sum_price);
        mBtConfirm = (Button) findViewById(R.id.bt_confirm);
        mTvAdd = (TextView) findViewById(R.id.tv_add);
        mTvSubtract = (TextView) findViewById(R.id.tv_subtract);
        vProductSum = findViewById(R.id.v_product_sum);
        mTvSumPirceTypeTitle = (TextView) findViewById(R.id.tv_sum_price_type_title);

        mRvProduct.setLayoutManager(new LinearLayoutManager(mContext));
        // Only when there are items is mChangePriceAdapter created. countPrice returns early while
        // it is null.
        if (mSellOrderEntity != null && mSellOrderEntity.getOrderItem() != null && !mSellOrderEntity.getOrderItem().isEmpty()) {
            ArrayList<ChangePriceEntity> list = new ArrayList<>();
            for (OrderEntity.OrderItemDTO item : mSellOrderEntity.getOrderItem()) {
                ChangePriceEntity entity = new ChangePriceEntity();
                entity.mProduct = item;
                list.add(entity);
            }
            // Starts in whole-order mode because isAll is initially true.
            mChangePriceAdapter = new ChangePriceAdapter(list, isAll);
            mChangePriceAdapter.setOnRvItemListener(new ChangePriceAdapter.ChangePriceListener() {
                @Override
                public void onSingleChanged() {
                    // A per-item price edit only needs the totals redrawn.
                    setPriceViews();
                }

                @Override
                public void onItemClick(List lstData, int position) {

                }
            });
            mRvProduct.setAdapter(mChangePriceAdapter);
        }
        // Add and subtract are exclusive toggles. diffWatcher reads mTvAdd's selected state to
        // choose the sign of the typed difference.
        mTvAdd.setOnClickListener(v -> {
            mTvAdd.setSelected(true);
            mTvSubtract.setSelected(false);
        });
        // Runs after the add listener is set, so add is selected by default and a typed difference
        // raises the total unless subtract is chosen.
        mTvAdd.performClick();
        mTvSubtract.setOnClickListener(v -> {
            mTvSubtract.setSelected(true);
            mTvAdd.setSelected(false);
        });

        mLlSingleOrder.setOnClickListener(v -> {
            setAllOrSingle(false);
        });
        mLlAllOrder.setOnClickListener(v -> {
            setAllOrSingle(true);
        });

        mTvAllOrder = (TextView) findViewById(R.id.tv_all_order);
        mTvSingleOrder = (TextView) findViewById(R.id.tv_single_order);

        // The extra-charge field shows its hint only while empty. Every edit refreshes the totals.
        mEtAddPrice.addTextChangedListener(new MoneyTextWatcher(mEtAddPrice) {

            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                String str = editable.toString();
                if (TextUtils.isEmpty(str)) {
                    mEtAddPrice.setHint("请输入金额含卸载搬运清洗费用");
                } else {
                    mEtAddPrice.setHint("");
                }

                setPriceViews();
            }
        });

        // Installs the linked difference/total watchers before the first price display.
        diffSumChanged();
        setPriceViews();
    }

    /**
     * Builds the two watchers that keep the difference field and the new-total field consistent in
     * whole-order mode.
     */
    private void diffSumChanged() {
        diffWatcher = new MoneyTextWatcher(mEtSumPriceDiff) {

            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if(!isAll){
                    // 单独按每个改的，金额则不联动改变
                    return;
                }
                // Refreshes originPrice before it is used as the base.
                countPrice();
                String changeStr = editable.toString();
                // An empty field or a lone "." counts as zero. For example, with originPrice
                // 100.00, subtract selected and 15 typed, the total field becomes 85.00.
                if(TextUtils.isEmpty(changeStr) || ".".equals(changeStr)){
                    changeStr = "0.00";
                }
                String add = "0.00";
                if(mTvAdd.isSelected()){
                    add = MathExtend.add(originPrice, changeStr);
                }else{
                    add = MathExtend.subtract(originPrice, changeStr);
                }
                // Detaching sumWatcher stops this setText from firing it, which would rewrite the
                // difference field and loop back here.
                mEtSumPriceChange.removeTextChangedListener(sumWatcher);
                mEtSumPriceChange.setText(NumberUtil.getPrice(add));
                mEtSumPriceChange.addTextChangedListener(sumWatcher);
                setPriceViews();
            }
        };

        sumWatcher = new MoneyTextWatcher(mEtSumPriceChange) {

            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if(!isAll){
                    // 单独按每个改的，金额则不联动改变
                    return;
                }
                countPrice();
                String changeStr = editable.toString();
                if(TextUtils.isEmpty(changeStr) || ".".equals(changeStr)){
                    changeStr = "0.00";
                }
                // Original minus new total gives the signed difference. For example, with origin
                // 100.00 and 120 typed, the result is -20.00. The leading "-" selects add and the
                // difference field shows 20.00. An empty result is also treated as an increase.
                String subtract = MathExtend.subtract(originPrice, changeStr);
                if(TextUtils.isEmpty(subtract) || subtract.startsWith("-")){
                    // 增加
                    mTvAdd.performClick();
                }else {
                    mTvSubtract.performClick();
                }
                // The sign is dropped because the add/subtract toggle now carries the direction.
                subtract = subtract.replaceAll("-", "");
                mEtSumPriceDiff.removeTextChangedListener(diffWatcher);
                mEtSumPriceDiff.setText(NumberUtil.getPrice(subtract));
                mEtSumPriceDiff.addTextChangedListener(diffWatcher);
                setPriceViews();
            }
        };
        mEtSumPriceDiff.addTextChangedListener(diffWatcher);
        mEtSumPriceChange.addTextChangedListener(sumWatcher);
    }

    /**
     * Recomputes first so the four views never show stale values.
     */
    private void setPriceViews() {
        countPrice();
        mTvOldPrice.setText(originPrice);
        mTvSumPriceType.setText(priceType);
        mTvSumPirceTypeTitle.setText(priceTypeTitle);
        mTvSumPrice.setText(afterPrice);
    }

    /**
     * Sums price × quantity of all items into originPrice. The new total comes from per-item
     * prices or from the typed total, depending on mode. It then builds the breakdown text and
     * finally adds the extra charge.
     */
    private void countPrice() {
        if (mChangePriceAdapter == null) {
            return;
        }
        String addPriceStr = mEtAddPrice.getText().toString().trim();
        originPrice = "0";
        afterPrice = "0";
        priceType = "";
        for (ChangePriceEntity entity : mChangePriceAdapter.getDataList()) {
            String priceStr = MathExtend.multiply(String.valueOf(entity.mProduct.getPrice()) , String.valueOf(entity.mProduct.getQuantity()));
            originPrice = MathExtend.add(originPrice, priceStr);
            // In per-item mode, checked entities contribute their after price × quantity, while
            // unchecked ones keep their original line total.
            if(!isAll){
                if (entity.isChangeCheck()) {
                    String afterPriceStr = MathExtend.multiply(String.valueOf(entity.getAfterPrice()) ,String.valueOf(entity.mProduct.getQuantity()));
                    afterPrice = MathExtend.add(afterPrice, afterPriceStr);
                }else {
                    afterPrice = MathExtend.add(afterPrice, priceStr);
                }
            }
        }

        // In whole-order mode the new total is the typed value. An empty field falls back to the
        // original, meaning no change.
        if(isAll){
            mEtSumPriceDiff.getText().toString();
            afterPrice = mEtSumPriceChange.getText().toString();
            if(TextUtils.isEmpty(afterPrice)){
                afterPrice = originPrice;
            }
        }

        // Both values are formatted the same way before the string comparison, so the equality
        // test compares formatted amounts.
        originPrice = NumberUtil.getPrice(originPrice);
        afterPrice = NumberUtil.getPrice(afterPrice);
        if (StringUtil.contentEquals(originPrice, afterPrice)) {
            priceType = "￥" + originPrice;
            priceTypeTitle = "原商品总价：";
        } else {
            // A negative or empty difference means the price went up, and it is shown with "+".
            // For example, origin 50.00 and after 65.00 give -15.00, which is shown as "+￥15.00".
            String priceDiff = MathExtend.subtract(originPrice, afterPrice);
            if (TextUtils.isEmpty(priceDiff) || priceDiff.startsWith("-")) {
                // 加的差价
                priceDiff = priceDiff.replaceAll("-", "");
                priceTypeTitle = "原商品总价：\n差额：";
                priceType = "￥" + originPrice + "\n+￥" + NumberUtil.getPrice(priceDiff);
            } else {
                // 减的差价
                priceTypeTitle = "原商品总价：\n差额：";
                priceType = "￥" + originPrice + "\n-￥" + NumberUtil.getPrice(priceDiff);
            }
        }

        // The extra charge is applied after the difference is worked out. The difference line
        // therefore reflects only item price changes, and the charge gets its own "附加" line.
        if (!TextUtils.isEmpty(addPriceStr)) {
            afterPrice = MathExtend.add(afterPrice, addPriceStr);
            priceType += "\n+￥" + NumberUtil.getPrice(addPriceStr);
            priceTypeTitle += "\n附加：";
        }

        // Reformats afterPrice because adding the extra charge produced an unformatted sum.
        originPrice = NumberUtil.getPrice(originPrice);
        afterPrice = NumberUtil.getPrice(afterPrice);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_change_price;
    }

    @Override
    public IPresenter onCreatePresenter() {
        // Returns null, so no presenter is used; all state lives in this activity.
        return null;
    }

    /**
     * Switches the mode, passes it to the adapter and moves the tab highlight and underline. In
     * per-item mode the sum inputs and product-sum section are removed from layout with GONE.
     */
    private void setAllOrSingle(boolean isAllVal) {
        isAll = isAllVal;
        if(mChangePriceAdapter!=null){
            mChangePriceAdapter.setAll(isAll);
        }
        if (isAll) {
            mTvAllOrder.setTextColor(getResources().getColor(R.color.text_green));
            mTvSingleOrder.setTextColor(getResources().getColor(R.color.text_common));
            mVAllOrder.setVisibility(View.VISIBLE);
            mVSingleLine.setVisibility(View.INVISIBLE);
            mLlSumType.setVisibility(View.VISIBLE);
            vProductSum.setVisibility(View.VISIBLE);
        } else {
            mTvSingleOrder.setTextColor(getResources().getColor(R.color.text_green));
            mTvAllOrder.setTextColor(getResources().getColor(R.color.text_common));
            mVAllOrder.setVisibility(View.INVISIBLE);
            mVSingleLine.setVisibility(View.VISIBLE);
            mLlSumType.setVisibility(View.GONE);
            vProductSum.setVisibility(View.GONE);
        }
    }


}
