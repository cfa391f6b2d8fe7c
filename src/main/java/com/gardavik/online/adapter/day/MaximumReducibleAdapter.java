/*
 * Lists stores offering a full-reduction discount, showing each store's logo and name. Glide loads
 * the logo from the model's logo value and uses the app logo drawable both while loading and when
 * loading fails. Tapping a row opens FineShopDetailsActivity for that store, passing the store id
 * as a String.
 */
package com.gardavik.online.adapter.day;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.online.R;
import com.gardavik.online.activity.shop.FineShopDetailsActivity;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.model.day.StoreDataModel;

import java.util.List;

/**
 * 满减
 */
public class MaximumReducibleAdapter extends
        BaseAdapter<StoreDataModel, MaximumReducibleAdapter.MaximumReducibleHolder> {

    public MaximumReducibleAdapter(List<StoreDataModel> dataList) {
        super(dataList);
    }

    @Override
    public MaximumReducibleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MaximumReducibleHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.rec_maximum_reducible, parent, false));
    }

    @Override
    public void onBindViewHolder(MaximumReducibleHolder holder, int position) {
        holder.setData(position);
    }

    public class MaximumReducibleHolder extends RecyclerView.ViewHolder {
        private ImageView ivShopLogo;
        private TextView tvShopName;

        public MaximumReducibleHolder(View itemView) {
            super(itemView);

            ivShopLogo = itemView.findViewById(R.id.iv_shop_logo);
            tvShopName = itemView.findViewById(R.id.tv_shop_name);
        }

        public void setData(int position) {
            // A null entry returns before any view is touched. A recycled holder therefore keeps
            // the logo, name and click action of the row it showed before.
            StoreDataModel storeDataModel = mDataList.get(position);
            if (storeDataModel == null) {
                return;
            }

            // Glide ties the request to mContext, and into() replaces any load still pending on
            // this ImageView. That keeps a recycled row from showing an earlier store's logo once
            // its own load finishes.
            Glide.with(mContext)
                    .load(storeDataModel.getcLogo())
                    .placeholder(R.drawable.ic_logo)
                    .error(R.drawable.ic_logo)
                    .into(ivShopLogo);
            tvShopName.setText(storeDataModel.getcStoreName());

            // The id is turned into a String by concatenation because startActivity takes the
            // store id as text.
            itemView.setOnClickListener(view ->
                    FineShopDetailsActivity.startActivity(mContext, storeDataModel.getId() + ""));
        }
    }
}
