/*
 * Displays a list of trade entries as checkboxes that allow at most one checked entry at a time.
 * Each holder's click listener rewrites the check flags in the inherited mDataList, reports the
 * full list and clicked position to mOnRvItemListener, and then redraws every row so all
 * checkboxes match the flags.
 */
package com.gardavik.online.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.model.TradeEntity;

import java.util.List;

public class TradeAdapter extends BaseAdapter<TradeEntity, TradeAdapter.TradeHolder> {

    public TradeAdapter(List<TradeEntity> data) {
        super(data);
    }

    @Override
    public TradeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_trade_layout, parent, false);
        return new TradeHolder(inflate);
    }

    @Override
    public void onBindViewHolder(TradeHolder holder, int position) {
        holder.mCbName.setText(mDataList.get(position).getName());
        holder.mCbName.setChecked(mDataList.get(position).isCheck());
    }

    public class TradeHolder extends RecyclerView.ViewHolder {

        private final CheckBox mCbName;

        public TradeHolder(View itemView) {
            super(itemView);
            mCbName = itemView.findViewById(R.id.cb_name);
            // The listener is set once per holder and reads the position at click time, so the
            // same holder stays correct after it is recycled for another row.
            mCbName.setOnClickListener((v) -> {
                int position = getBindingAdapterPosition();
                // A holder whose row has been removed or is not yet bound reports NO_POSITION, and
                // indexing the list with it would fail.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // A click has already toggled the checkbox, so isChecked here is the new state.
                // Example: A is checked and B is clicked, so every flag is cleared and then only B
                // is set. Unchecking B skips the loop and leaves no entry checked.
                if (mCbName.isChecked()) {
                    int num = mDataList.size();
                    for (int i = 0; i < num; i++) {
                        TradeEntity entity = mDataList.get(i);
                        entity.setCheck(false);
                    }
                }
                mDataList.get(position).setCheck(mCbName.isChecked());
                if (mOnRvItemListener != null) mOnRvItemListener.onItemClick(mDataList, position);
                // Redrawing every row is what clears the old checkmark on the previously selected
                // row on screen.
                notifyDataSetChanged();
            });
        }
    }
}
