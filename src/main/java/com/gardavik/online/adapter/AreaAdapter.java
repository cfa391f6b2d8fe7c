/*
 * Lists districts at one level (province, city or county), with an optional head row at the top
 * that stands for the whole level. When the head is on, adapter positions run one ahead of list
 * indices, so row 0 is the head and row n shows list item n - 1. checkedPosition always holds an
 * adapter position, and the setters and getters convert to and from list indices. A tap stores the
 * new position, redraws and notifies the listener.
 */
package com.gardavik.online.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.face.OnRvItemListener;
import com.gardavik.base.utils.DistrictHelper;
import com.gardavik.online.R;

import java.util.List;

public class AreaAdapter extends BaseAdapter<DistrictHelper.DistrictData, RecyclerView.ViewHolder> {
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_BODY = 1;
    public static final int TYPE_PROVINCE = 0;
    public static final int TYPE_CITY = 1;
    public static final int TYPE_COUNTY = 2;
    /**
     * This is the adapter position of the selected row, head included. It starts at 0, which is
     * the head row when isAddHead is true.
     */
    private int checkedPosition = 0;
    private int areaType = 0;
    private int bgRes = R.drawable.area_item_selector;
    private boolean isAddHead = true;

    public AreaAdapter(List<DistrictHelper.DistrictData> dataList) {
        super(dataList);
    }

    public AreaAdapter(List<DistrictHelper.DistrictData> dataList, boolean isAddHead) {
        super(dataList);
        this.isAddHead = isAddHead;
    }

    /**
     * bgRes is read only when a holder is constructed, so call this before rows are first created;
     * holders already made keep their old background. An unknown type leaves bgRes unchanged but
     * is still stored.
     */
    public void setAreaType(int areaType) {
        switch (areaType) {
            case TYPE_PROVINCE: {
                bgRes = R.drawable.area_item_selector;
                break;
            }
            case TYPE_CITY: {
                bgRes = R.drawable.area_item_selector02;
                break;
            }
            case TYPE_COUNTY: {
                bgRes = R.drawable.area_item_selector03;
                break;
            }
        }
        this.areaType = areaType;
    }

    /**
     * Turns a list index into an adapter position. For example, list index 2 becomes position 3
     * with the head row and stays 2 without it.
     */
    public void setCheckedDataPosition(int position) {
        this.checkedPosition = isAddHead ? position + 1 : position;
    }

    public boolean isAddHead(int position) {
        return isAddHead && position == 0;
    }

    /**
     * Inverse of setCheckedDataPosition; it returns -1 when the head row is selected.
     */
    public int getDataPosition() {
        return isAddHead ? checkedPosition - 1 : checkedPosition;
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    /**
     * The head row has no entry in the list, so a new entry standing for it is built on each call.
     */
    public DistrictHelper.DistrictData getCheckedData() {
        if (isAddHead && checkedPosition == 0) {
            return new DistrictHelper.DistrictData("", "全部");
        } else {
            return getDataList().get(getDataPosition());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both row kinds use the same layout; the holder class only decides how onBindViewHolder
        // maps the position.
        if (viewType == TYPE_HEAD) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_area_item, parent, false);
            return new HeadHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_area_item, parent, false);
            return new AreaHolder(inflate);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadHolder) {
            HeadHolder headHolder = (HeadHolder) holder;
            headHolder.mTvTitle.setText("全部");
            headHolder.mTvTitle.setSelected(checkedPosition == position);
        } else {
            AreaHolder areaHolder = (AreaHolder) holder;
            // Subtracting one skips the head row, so position 1 shows list item 0.
            areaHolder.mTvTitle.setText(mDataList.get(isAddHead ? position - 1 : position).getName());
            areaHolder.mTvTitle.setSelected(checkedPosition == position);
        }
    }

    @Override
    public int getItemCount() {
        return isAddHead ? super.getItemCount() + 1 : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isAddHead && position == 0 ? TYPE_HEAD : TYPE_BODY;
    }

    /**
     * Callers must register an OnAreaCheckListener; any other listener type makes this cast throw
     * ClassCastException.
     */
    @Override
    public OnAreaCheckListener getOnRvItemListener() {
        return (OnAreaCheckListener) super.getOnRvItemListener();
    }

    public class AreaHolder extends RecyclerView.ViewHolder {
        public TextView mTvTitle;

        public AreaHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvTitle.setBackgroundResource(bgRes);
            mTvTitle.setOnClickListener(view -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Stores the adapter position, not the list index, and passes it on unchanged.
                // With the head row, a tap on list item 0 reports position 1, and the receiver
                // must subtract one.
                checkedPosition = position;
                notifyDataSetChanged();
                if (mOnRvItemListener != null) {
                    mOnRvItemListener.onItemClick(mDataList, checkedPosition);
                }
            });
        }
    }

    public class HeadHolder extends RecyclerView.ViewHolder {
        public TextView mTvTitle;

        public HeadHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvTitle.setBackgroundResource(bgRes);
            mTvTitle.setOnClickListener(view -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Head taps report position 0 with the full list. The receiver must treat that as
                // the head, not as list item 0.
                checkedPosition = position;
                notifyDataSetChanged();
                if (mOnRvItemListener != null) {
                    mOnRvItemListener.onItemClick(mDataList, checkedPosition);
                }
            });
        }
    }

    /**
     * Turns the plain callback into the three-argument form with isAddText set to true. Subclasses
     * override the three-argument method, whose default does nothing.
     */
    public static abstract class OnAreaCheckListener implements OnRvItemListener<DistrictHelper.DistrictData> {
        @Override
        public void onItemClick(List<DistrictHelper.DistrictData> dataList, int position) {
            onItemClick(dataList, position, true);
        }

        public void onItemClick(List<DistrictHelper.DistrictData> dataList, int position, boolean isAddText) {
        }
    }
}
