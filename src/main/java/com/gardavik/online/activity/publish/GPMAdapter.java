/*
 * Renders one row per tiered price of a single specification and uses the unit given at
 * construction for every row. The holder reads the GradientPriceModel at its position and shows
 * the tier name. It formats the price through NumberUtil.getPrice and NumberUtil.getPriceText into
 * a currency string that ends with the unit.
 */
package com.gardavik.online.activity.publish;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.utils.NumberUtil;
import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.model.GradientPriceModel;
import com.gardavik.ui.language.LanguageUtils;

import java.util.List;

/**
 * 功能描述: 阶梯价格
 */
public class GPMAdapter extends BaseAdapter<GradientPriceModel, GPMAdapter.GPMHolder> {

    /**
     * Unit that follows the slash in each price line; a null unit is printed as "null" by string
     * concatenation.
     */
    private String mUnit;

    public GPMAdapter(String unit, List<GradientPriceModel> dataList) {
        super(dataList);
        mUnit = unit;
    }

    @Override
    public GPMHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GPMHolder(LayoutInflater.from(mContext).inflate(R.layout.rec_msi, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GPMHolder holder, int position) {
        holder.setData(position);
    }

    public class GPMHolder extends RecyclerView.ViewHolder {

        private TextView tvScaleName;
        private TextView tvScalePrice;

        public GPMHolder(@NonNull View itemView) {
            super(itemView);
            tvScaleName = itemView.findViewById(R.id.tv_scale_name);
            tvScalePrice = itemView.findViewById(R.id.tv_scale_price);
        }

        public void setData(int position) {
            GradientPriceModel model = mDataList.get(position);
            // A null entry returns early and leaves the recycled row unchanged.
            if (model == null) return;

            tvScaleName.setText(model.getPriceName());
            // Name and price share one fixed color, which is set again on every bind.
            int color = ContextCompat.getColor(mContext, R.color.color_767783);
            tvScaleName.setTextColor(color);
            tvScalePrice.setTextColor(color);

            String priceText = NumberUtil.getPriceText(NumberUtil.getPrice(model.getGradientPrice()));
            String rmbText = LanguageUtils.getRMBText();
            // The text is "￥", then the formatted price, the RMB text from LanguageUtils, "/" and
            // the unit; for unit "kg" it ends in "/kg".
            tvScalePrice.setText("￥" + priceText + rmbText + "/" + mUnit);
        }
    }
}
