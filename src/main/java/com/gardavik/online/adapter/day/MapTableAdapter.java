/*
 * Shows a ranked list of market entries, each row with a count, a unit label and a name. The rows
 * at positions 0, 1 and 2 each get their own header background and count colour, and every later
 * row shares a fourth set. A two-character name is spaced out, so "AB" is shown as "A B", while
 * other names are shown unchanged. Tapping a row passes that row's position to the callback
 * registered through setByValueCallBack. If no callback is registered, taps do nothing.
 */
package com.gardavik.online.adapter.day;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.model.day.MapItemModel;

import java.util.List;

public class MapTableAdapter extends BaseAdapter<MapItemModel, MapTableAdapter.MapTableHolder> {
    /**
     * Click receiver for row taps. It is read when the tap happens, not when the row is bound, so
     * a callback set after binding still receives clicks. It may stay null, and then taps are
     * ignored.
     */
    private IByValueCallBack<Integer> mByValueCallBack;

    public MapTableAdapter(List<MapItemModel> dataList) {
        super(dataList);
    }

    @Override
    public MapTableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MapTableHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.rec_map_table, parent, false));
    }

    @Override
    public void onBindViewHolder(MapTableHolder holder, int position) {
        holder.setData(position);
    }

    public class MapTableHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout conHead;
        private TextView tvMarketCount;
        private TextView tvMarketUnit;
        private TextView tvMarketName;

        public MapTableHolder(View itemView) {
            super(itemView);

            conHead = itemView.findViewById(R.id.con_head);
            tvMarketCount = itemView.findViewById(R.id.tv_market_count);
            tvMarketUnit = itemView.findViewById(R.id.tv_market_unit);
            tvMarketName = itemView.findViewById(R.id.tv_market_name);
        }

        public void setData(int position) {
            MapItemModel itemModel = mDataList.get(position);
            if (itemModel == null) {
                return;
            }
            // The count is turned into a String first because TextView.setText(int) treats an int
            // as a string resource id rather than as text to display.
            tvMarketCount.setText(itemModel.getCount() + "");
            // getName() is dereferenced without a null check, so every model must carry a name.
            // Only names of exactly two characters get the space inserted between them.
            if (itemModel.getName().length() == 2) {
                tvMarketName.setText(itemModel.getName().substring(0, 1) + " " + itemModel.getName().substring(1, 2));
            } else {
                tvMarketName.setText(itemModel.getName());
            }

            // Holders are recycled between rows, so every branch sets all three colours. If a
            // branch skipped one, a row further down the list could keep a top-three colour from
            // the row that last used that holder.
            switch (position) {
                case 0:
                    conHead.setBackgroundResource(R.color.color_FFCDB5);
                    tvMarketCount.setTextColor(ContextCompat.getColor(mContext, R.color.color_FE704F));
                    tvMarketUnit.setTextColor(ContextCompat.getColor(mContext, R.color.color_FE704F));
                    break;
                case 1:
                    conHead.setBackgroundResource(R.color.color_FFD8B5);
                    tvMarketCount.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF9E6F));
                    tvMarketUnit.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF9E6F));
                    break;
                case 2:
                    conHead.setBackgroundResource(R.color.color_FFE7B8);
                    tvMarketCount.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFC751));
                    tvMarketUnit.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFC751));
                    break;
                default:
                    conHead.setBackgroundResource(R.color.color_13FF5E9B);
                    tvMarketCount.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF5E9B));
                    tvMarketUnit.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF5E9B));
                    break;
            }

            // The lambda captures the position at bind time, and that value is what the callback
            // receives when the row is tapped.
            itemView.setOnClickListener(view -> {
                if (mByValueCallBack != null) {
                    mByValueCallBack.onByValueObject(position);
                }
            });
        }
    }

    public void setByValueCallBack(IByValueCallBack<Integer> mByValueCallBack) {
        this.mByValueCallBack = mByValueCallBack;
    }
}
