/*
 * Shows a list of plain strings, one per row, each in the single text view of
 * item_goods_parameter_adapter.
 */
package com.gardavik.online.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;

import java.util.List;

public class GoodsParameterAdapter extends BaseAdapter<String, GoodsParameterAdapter.GoodsParameterHolder> {
    public GoodsParameterAdapter(List<String> dataList) {
        super(dataList);
    }

    @NonNull
    @Override
    public GoodsParameterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_parameter_adapter,parent,false);
        return new GoodsParameterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsParameterHolder holder, int position) {
        // The holder keeps no state beyond its text view, so binding only replaces the text with
        // the string at position.
        holder.mTvParamter.setText(mDataList.get(position));
    }

    public class GoodsParameterHolder extends RecyclerView.ViewHolder {
        private final TextView mTvParamter;

        public GoodsParameterHolder(View itemView) {
            super(itemView);
            mTvParamter = itemView.findViewById(R.id.tv_paramter);
        }
    }
}
