/*
 * Lists the buyer's order messages, each row with a dot, title, creation time and content; the dot
 * is selected for entries whose read value is 0. Binding is delegated to the holder's setData,
 * which reads the entry from the base class's mDataList. setData also attaches a row click that
 * passes the bound index to mByValueCallBack, which is set through setByValueCallBack.
 */
package com.gardavik.online.adapter.talk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.model.day.OrderMesModel;

import java.util.List;

public class OrderTalkAdapter extends BaseAdapter<OrderMesModel.BuyerOrderMsListModel, OrderTalkAdapter.OrderHolder> {

    /**
     * Receives the tapped row's index; while it is null, taps are ignored.
     */
    private IByValueCallBack<Integer> mByValueCallBack;
    public OrderTalkAdapter(List<OrderMesModel.BuyerOrderMsListModel> mDataList) {
        super(mDataList);
    }

    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_talk_order_adapter_layout, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderHolder holder, int position) {
        holder.setData(position);
    }

    public class OrderHolder extends RecyclerView.ViewHolder {

        private TextView mTvDot;
        private TextView mTvTitle;
        private TextView mTvTime;
        private TextView mTvContent;

        public OrderHolder(@NonNull View itemView) {
            super(itemView);
            mTvDot = (TextView) itemView.findViewById(R.id.tv_dot);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }

        public void setData(int position) {
            OrderMesModel.BuyerOrderMsListModel model = mDataList.get(position);
            // A null entry is skipped, so none of that row's views or its click listener are
            // rebound for it.
            if (model != null) {
                // A getRead() of 0 selects the dot and any other value clears it. Both branches
                // matter, because a recycled holder would otherwise keep the previous row's dot
                // state.
                if (model.getRead() == 0) {
                    mTvDot.setSelected(true);
                } else {
                    mTvDot.setSelected(false);
                }
                mTvTime.setText(model.gettCreateDate());
                mTvTitle.setText(model.getTitle());
                mTvContent.setText(model.getMsContent());
                // The index captured here is the position at bind time, not one read when the tap
                // happens.
                itemView.setOnClickListener(v -> {
                    if (mByValueCallBack!=null){
                        mByValueCallBack.onByValueObject(position);
                    }
                });
            }
        }
    }

    public void setByValueCallBack(IByValueCallBack<Integer> byValueCallBack) {
        mByValueCallBack = byValueCallBack;
    }
}
