/*
 * Lists each specification as a row with its name and a nested list of its tiered prices.
 * onBindViewHolder passes the position to GMSHolder.setData, which stripes the row background. It
 * then builds a fresh GPMAdapter from the model's unit and gradient price list for the inner
 * RecyclerView, or hides that list when there are no tiers.
 */
package com.gardavik.online.activity.publish;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.model.GradientPriceModel;

import java.util.List;

/**
 * 功能描述: 阶梯价格
 */
public class GMSAdapter extends BaseAdapter<MultipleSpecificationsModel, GMSAdapter.GMSHolder> {

    public GMSAdapter(List<MultipleSpecificationsModel> dataList) {
        super(dataList);
    }

    @Override
    public GMSHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GMSHolder(LayoutInflater.from(mContext).inflate(R.layout.rec_gms, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GMSHolder holder, int position) {
        holder.setData(position);
    }

    public class GMSHolder extends RecyclerView.ViewHolder {

        private TextView tvScaleName;
        private RecyclerView recDataList;

        public GMSHolder(@NonNull View itemView) {
            super(itemView);
            tvScaleName = itemView.findViewById(R.id.tv_scale_name);
            recDataList = itemView.findViewById(R.id.rec_data_list);
        }

        public void setData(int position) {
            MultipleSpecificationsModel model = mDataList.get(position);
            // A null entry returns early and leaves the recycled row showing its previous content.
            if (model == null) return;
            // Even positions get color_F4F6F7 and odd positions get white, giving alternating
            // stripes: rows 0, 2 and 4 share one color, and rows 1 and 3 share the other.
            itemView.setBackgroundResource(position % 2 == 0 ? R.color.color_F4F6F7 : R.color.white);
            tvScaleName.setText(model.getSacleName());
            List<GradientPriceModel> gradientPriceList = model.getGradientPriceList();
            if (gradientPriceList != null && gradientPriceList.size() > 0) {
                recDataList.setVisibility(View.VISIBLE);
                // The inner list cannot scroll vertically, so it lays out every tier and the outer
                // list does all the scrolling.
                recDataList.setLayoutManager(new LinearLayoutManager(mContext) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                // A new inner adapter is built on every bind so that the recycled inner list shows
                // only this row's tiers and unit.
                GPMAdapter gradientPriceAdapter = new GPMAdapter(model.getUnit(), gradientPriceList);
                recDataList.setAdapter(gradientPriceAdapter);
            } else {
                recDataList.setVisibility(View.GONE);
            }
        }
    }
}
