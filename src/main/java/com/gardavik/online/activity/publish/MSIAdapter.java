/*
 * Summarizes each specification in one row: its name, with a marker when disabled, and the span of
 * its tiered prices per unit. setData takes the first and last GradientPriceModel of the model's
 * list and formats them with NumberUtil and the RMB text from LanguageUtils. The price is left
 * blank when the list is null or empty.
 */
package com.gardavik.online.activity.publish;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.utils.NumberUtil;
import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.model.GradientPriceModel;
import com.gardavik.ui.language.LanguageUtils;

import java.util.List;

/**
 * 功能描述: 多种规格设置 item展示适配器
 */
public class MSIAdapter extends BaseAdapter<MultipleSpecificationsModel, MSIAdapter.MSIHolder> {

    public MSIAdapter(List<MultipleSpecificationsModel> dataList) {
        super(dataList);
    }

    @Override
    public MSIHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MSIHolder(LayoutInflater.from(mContext).inflate(R.layout.rec_msi, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MSIHolder holder, int position) {
        holder.setData(position);
    }

    public class MSIHolder extends RecyclerView.ViewHolder {

        private TextView tvScaleName;
        private TextView tvScalePrice;

        public MSIHolder(@NonNull View itemView) {
            super(itemView);
            tvScaleName = itemView.findViewById(R.id.tv_scale_name);
            tvScalePrice = itemView.findViewById(R.id.tv_scale_price);
        }

        public void setData(int position) {
            MultipleSpecificationsModel model = mDataList.get(position);
            if (model == null) return;
            List<GradientPriceModel> gradientPriceList = model.getGradientPriceList(); //阶梯价格

            //规格名称 1禁用
            tvScaleName.setText(model.getSacleName() + (model.getIsForbidden() == 1 ? "(" + LanguageUtils.getForbiddenText() + ")" : ""));

            // A null or empty tier list takes the else branch.
            if (gradientPriceList != null && gradientPriceList.size() > 0) {
                int size = gradientPriceList.size();
                // The last tier's price is computed first because both cases show it: alone when
                // there is one tier, and before the dash otherwise.
                String priceEnd = NumberUtil.getPriceText(NumberUtil.getPrice(gradientPriceList.get(size - 1).getGradientPrice()));
                String rmbText = LanguageUtils.getRMBText();
                if (size == 1) {
                    tvScalePrice.setText("￥" + priceEnd + rmbText + "/" + model.getUnit());
                } else {
                    String priceStart = NumberUtil.getPriceText(NumberUtil.getPrice(gradientPriceList.get(0).getGradientPrice()));
                    // With three tiers, index 2 goes before the dash and index 0 after it,
                    // followed by the RMB text, "/" and the unit.
                    tvScalePrice.setText("￥" + priceEnd + "-" + priceStart + rmbText + "/" + model.getUnit());
                }
            } else {
                // Clearing the text keeps a recycled row from showing another model's prices.
                tvScalePrice.setText("");
            }
        }
    }
}
