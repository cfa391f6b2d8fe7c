/*
 * Lists classification names as a selectable column whose highlighted row comes from
 * setSelectedPosition. A tap reports the list and that row's position to the item listener from
 * the base adapter but does not move the highlight itself; moving it takes setSelectedPosition
 * followed by a rebind of the rows.
 */
package com.gardavik.online.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.model.classify.ClassifyMultilevelModel;

import java.util.List;

public class SortAdapter extends BaseAdapter<ClassifyMultilevelModel, SortAdapter.SortViewHolder> {
    /**
     * Row shown as selected, starting at the first; rows pick up changes only when rebound.
     */
    private int selectedPosition = 0;

    public SortAdapter(int classifyId,List<ClassifyMultilevelModel> mDataList) {
        super(mDataList);
        this.classifyId = classifyId;
    }

    private int classifyId;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public SortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_sort_layout, parent, false);
        return new SortViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull SortViewHolder holder, int position) {
        holder.setData(position);
    }

    public class SortViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvSortTitle;

        public SortViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSortTitle = itemView.findViewById(R.id.tv_sort_title);
        }

        public void setData(int position) {
            tvSortTitle.setText(mDataList.get(position).getClassifyName());
            tvSortTitle.setSelected(selectedPosition == position);
            // The listener captures the position passed to this bind, so the index reported is the
            // one from the row's most recent bind.
            itemView.setOnClickListener(view -> {
                exeCallBack(position);
            });
        }

        private void exeCallBack(int position) {
            if (mOnRvItemListener != null) {
                mOnRvItemListener.onItemClick(mDataList, position);
            }
        }
    }
}
