/*
 * Shows hall names as a single-choice tab strip: the row at the stored selected index gets a
 * purple background with white text, and every other row is transparent with black text. Clicking
 * a row stores its position, rebinds all rows so the highlight moves, then passes the whole list
 * and the new index to the registered item listener. The selection starts at position 0.
 */
package com.gardavik.online.adapter.market;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.model.MarketEntity;

import java.util.List;

public class MarketTitleAdapter extends BaseAdapter<MarketEntity.HallListDTO, MarketTitleAdapter.MarketTitleHolder> {
    /**
     * Index of the highlighted row. It starts at 0 so the first hall is selected before any click,
     * and only a click changes it.
     */
    private int checkePosition = 0;

    public MarketTitleAdapter(List<MarketEntity.HallListDTO> mDataList) {
        super(mDataList);
    }

    @Override
    public MarketTitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MarketTitleHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shop_sit_title_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(MarketTitleHolder holder, int position) {
        holder.mTvName.setText(mDataList.get(position).getHallName());
        holder.mTvName.setBackgroundResource(position == checkePosition ? R.drawable.shape_purple : R.drawable.transparent);
        holder.mTvName.setTextColor(position == checkePosition ? Color.WHITE : Color.BLACK);
    }

    public class MarketTitleHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;

        public MarketTitleHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(view -> {
                // The position is NO_POSITION (-1) while an update is pending; ignoring the click
                // then keeps the list from being indexed with -1.
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                checkePosition = position;
                // A full refresh is needed because both the previously highlighted row and the new
                // one must be rebound.
                notifyDataSetChanged();
                if (mOnRvItemListener != null) {
                    mOnRvItemListener.onItemClick(mDataList, checkePosition);
                }
            });
        }
    }
}
