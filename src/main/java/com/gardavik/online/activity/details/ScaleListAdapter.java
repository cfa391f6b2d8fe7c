/*
 * Shows one row per product specification, with its name, stock, tiered price list, and, when the
 * mode allows, a quantity stepper with a live subtotal. setData loads the row's
 * MultipleSpecificationsModel, fills the text and the nested tier list, and sets up the stepper's
 * limits. It then calls setPrice once without notifying, so the row shows its current price
 * straight away. Each later quantity from the stepper goes through setPrice again, which stores
 * the count on the model, works out the unit price for that count's tier and the subtotal, and
 * then notifies the adapter's callback.
 */
package com.gardavik.online.activity.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.utils.NumberUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.publish.MultipleSpecificationsModel;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.adapter.day.MemoAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.model.GradientPriceModel;
import com.gardavik.online.view.AmountInputView;
import com.gardavik.ui.language.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

public class ScaleListAdapter extends BaseAdapter<MultipleSpecificationsModel, ScaleListAdapter.ScaleListHolder> {

    /** 购买数量变化时的回调 */
    private IByValueCallBack<String> mByValueCallBack;

    //1 隐藏数量输入和小计  2 显示独占提示
    private int type = 1;

    public void setByValueCallBack(IByValueCallBack<String> callBack) {
        this.mByValueCallBack = callBack;
    }

    public ScaleListAdapter(int type, List<MultipleSpecificationsModel> list) {
        super(list);
        this.type = type;
    }

    @NonNull
    @Override
    public ScaleListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ScaleListHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.rec_scale_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ScaleListHolder holder, int position) {
        holder.setData(position);
    }


    public class ScaleListHolder extends RecyclerView.ViewHolder {
        private TextView tvScaleName;
        private TextView tvStokeNumber;
        private TextView tvPriceNumber;
        private TextView tvPriceMinute;
        private RecyclerView recDataList;
        private TextView tvTextPrompt;
        private AmountInputView mAmountInput;

        private MultipleSpecificationsModel mModel;
        private List<GradientPriceModel> mGradientPriceList;

        private int mMinCount = 0;
        private int mMaxCount = 0;

        public ScaleListHolder(@NonNull View itemView) {
            super(itemView);

            tvScaleName = itemView.findViewById(R.id.tv_scale_name);
            recDataList = itemView.findViewById(R.id.rec_data_list);

            tvStokeNumber = itemView.findViewById(R.id.tv_stoke_number);
            tvPriceNumber = itemView.findViewById(R.id.tv_price_number);
            tvPriceMinute = itemView.findViewById(R.id.tv_price_minute); //商品小计
            tvTextPrompt = itemView.findViewById(R.id.tv_text_prompt);
            mAmountInput = itemView.findViewById(R.id.amount_input);

            ConstraintLayout conAmount = itemView.findViewById(R.id.con_amount);

            if (type == 1) {//不显示数量输入
                conAmount.setVisibility(View.GONE);
                tvPriceMinute.setVisibility(View.GONE);
            } else {
                conAmount.setVisibility(View.VISIBLE);
                tvPriceMinute.setVisibility(View.VISIBLE);
            }

        }

        //按购买数量计算梯度价格
        private void setPrice(boolean isCallBack, int count) {
            // The count is stored on the model first, so a recycled or rebound row restores it
            // through getBuyCount in setData.
            mModel.setBuyCount(count);
            int size = mGradientPriceList.size();
            float itemPrice = 0.0f;
            // Scans from the last tier down and takes the first tier whose starting batch is at or
            // below the count. This relies on the tiers being sorted by ascending starting batch.
            // For example, with tiers starting at 1 at price 10 and at 10 at price 8, a count of
            // 12 picks 8 and a count of 5 picks 10. A count below every start leaves the price at
            // 0.
            for (int i = size - 1; i >= 0; i--) {
                GradientPriceModel gradientPriceModel = mGradientPriceList.get(i);
                if (count >= gradientPriceModel.getStartingBatchNumber()) { //够梯度了
                    itemPrice = gradientPriceModel.getGradientPrice();
                    break;
                }
            }
            // Below the minimum order the subtotal is priced for a quantity of 0. With a minimum
            // of 6, a count of 5 shows a subtotal of 0; otherwise the subtotal is unit price times
            // count, for example 8 × 12 = 96.
            String textPrice = NumberUtil.getPriceText(NumberUtil.getPrice(itemPrice * (mModel.getBuyCount() < mMinCount ? 0 : mModel.getBuyCount())));
            String minutePrice = LanguageUtils.getTranslateText("小计:", "Sous-total:", "Subtotal:", "subtotal:") + "￥" + textPrice;
            tvPriceMinute.setText(minutePrice);         //商品小计
            if (mModel.getBuyCount() < mMinCount) {  //未达起订量

                tvPriceNumber.setVisibility(View.GONE);     // 梯度规则结果

            } else {

                tvPriceNumber.setVisibility(View.VISIBLE);     // 梯度规则结果
                String part1 = LanguageUtils.getTranslateText("单价", "Prix unitaire", "Precio unitario", "Unit price");
                String partPrice = NumberUtil.getPriceText(NumberUtil.getPrice(itemPrice));

                String unitPrice = part1 + ":￥" + partPrice;
                tvPriceNumber.setText(unitPrice);  //商品单价
            }

            if (isCallBack && mByValueCallBack != null) {
                // Only signals that some quantity changed, since the string is empty. The receiver
                // must read the counts from the models itself.
                mByValueCallBack.onByValueObject("");
            }
        }


        public void setData(int position) {

            mModel = mDataList.get(position);
            if (mModel == null) {
                return;
            }

            tvTextPrompt.setVisibility(type == 2 && mModel.isExclusive() ? View.VISIBLE : View.GONE);

            // The forbidden marker is added only in mode 1 and only when getIsForbidden returns
            // exactly 1.
            tvScaleName.setText(
                    mModel.getSacleName() +
                            (type == 1 && mModel.getIsForbidden() == 1 ? "(" + LanguageUtils.getForbiddenText() + ")" : "")
            );
            //设置库存数量
            String stoke = LanguageUtils.getTranslateText("库存: ", "Stocks: ", "Inventario: ", "Inventory: ");
            tvStokeNumber.setText(stoke + mModel.getStockNumber());

            // Vertical scrolling is turned off so the nested tier list does not scroll on its own
            // inside the row.
            recDataList.setLayoutManager(new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            mGradientPriceList = mModel.getGradientPriceList();
            List<String> gradientList = new ArrayList<>();
            int size = mGradientPriceList.size();

            // Stock sets the upper limit of the stepper and the minimum order quantity sets the
            // lower one. setPrice also uses mMinCount to decide whether the unit price is shown.
            mMaxCount = mModel.getStockNumber();
            mMinCount = mModel.getMinimumOrderQuantity();

            // The tier list on screen shows each tier's name and price. The tier starts are not
            // shown here; they are used only in setPrice.
            for (int i = 0; i < size; i++) {
                GradientPriceModel item = mGradientPriceList.get(i);
                String text = item.getPriceName() + ":  ￥" + NumberUtil.getPriceText(NumberUtil.getPrice(item.getGradientPrice()));
                gradientList.add(text);
            }
            recDataList.setAdapter(new MemoAdapter(4, gradientList));

            //设置加减器
            mAmountInput.setBuyCount(mModel.getBuyCount());
            mAmountInput.setMinAndMaxCount(mMinCount, mMaxCount);

            mAmountInput.setCountState(!mModel.isExclusive());
            // The listener is replaced on every bind, so a recycled holder reports only for the
            // model it currently shows.
            mAmountInput.setByValueCallBack(number -> {
                setPrice(true, number);
            });
            // Every row gets its price computed during bind, without notifying.
            // Later changes arrive when the input reports a number.
            setPrice(false, mModel.getBuyCount());

        }
    }
}
