/*
 * Shows a list of sort nodes as selectable text chips in one of two modes fixed at construction:
 * multi-select, where each tap flips that entity's own checked flag, or single-select, where a tap
 * records one position and binding marks only that row checked. Each tap rebinds the whole list
 * and then reports the data list and the tapped position to the item listener from the base
 * adapter. isChecked and getCheckedList read only the entities' flags, so they reflect the flags
 * as left by the last toggle or bind.
 */
package com.gardavik.online.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.utils.Util;
import com.gardavik.online.R;
import com.gardavik.online.model.SortNodeEntity;

import java.util.ArrayList;
import java.util.List;

public class PublishSortAdapter extends BaseAdapter<SortNodeEntity, PublishSortAdapter.PublishSortHolder> {
    /**
     * Index of the single-select choice, starting at the first row; it is not read when checkMore
     * is true.
     */
    private int mcheckedPosition = 0;

    public PublishSortAdapter(List<SortNodeEntity> mDataList) {
        super(mDataList);
    }

    /**
     * Chooses multi-select; it stays false with the one-argument constructor and is read both when
     * holders are created and when rows bind.
     */
    private boolean checkMore;

    public PublishSortAdapter(List<SortNodeEntity> mDataList, boolean checkMore) {
        super(mDataList);
        this.checkMore = checkMore;
    }

    /**
     * Only stores the index; rows restyle the next time they are bound.
     */
    public void setMcheckedPosition(int mcheckedPosition) {
        this.mcheckedPosition = mcheckedPosition;
    }

    @NonNull
    @Override
    public PublishSortHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_publish_sort_layout, parent, false);
        return new PublishSortHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull PublishSortHolder holder, int position) {
        SortNodeEntity entity = mDataList.get(position);
        // Multi-select rows use 12sp text, zero left margin, a 20px right margin and a 30dp
        // height, and show the entity's own flag as the selected state.
        if (checkMore) {
            holder.mTvName.setTextSize(12);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.mTvName.getLayoutParams();

            layoutParams.leftMargin=0;
            layoutParams.rightMargin=20;
            layoutParams.height= Util.dipToPx(30,mContext);
            holder.mTvName.setSelected(entity.isChecked());
        } else {
            holder.mTvName.setTextSize(15);
            // Single-select writes each flag from the stored index, so after a tap on row 2 and a
            // full rebind, row 2 binds true and every other bound row binds false.
            entity.setChecked(mcheckedPosition==position);
            holder.mTvName.setSelected(entity.isChecked());
        }

        holder.mTvName.setText(entity.getName());

    }

    public boolean isChecked() {
        for (SortNodeEntity nodeEntity : mDataList) {
            if (nodeEntity.isChecked()) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<SortNodeEntity> getCheckedList(){
        ArrayList<SortNodeEntity> list = new ArrayList<>();
        for (SortNodeEntity nodeEntity : mDataList) {
            if (nodeEntity.isChecked()) {
                list.add(nodeEntity);
            }
        }
        return list;
    }


    public class PublishSortHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;

        public PublishSortHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            // The bordered background is set once per holder, which matches every row because
            // checkMore never changes after construction.
            if (checkMore) {
                mTvName.setBackgroundResource(R.drawable.screen_checked_item_border_or_green);
            }
            mTvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Drops taps while the holder has no adapter position, such as during removal,
                    // so no list index is read.
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (checkMore) {
                        mDataList.get(position).setChecked(!mDataList.get(position).isChecked());
                    } else {
                        mcheckedPosition=position;
                    }

                    // Rebinds every row so the old single choice loses its highlight and the new
                    // one gains it before the listener is told.
                    notifyDataSetChanged();
                    if (mOnRvItemListener != null) {
                        mOnRvItemListener.onItemClick(mDataList,position);
                    }
                }
            });
        }
    }
}
