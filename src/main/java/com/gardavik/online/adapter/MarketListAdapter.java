/*
 * Shows a list of markets, each with a name, a description and a picture loaded by Glide. A tap on
 * a row passes the whole data list and the row index to the shared item listener. Glide shows a
 * placeholder drawable while the picture loads and an error drawable if loading fails.
 */
package com.gardavik.online.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.online.R;
import com.gardavik.online.model.MarketListEntity;
import com.gardavik.ui.language.LanguageUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MarketListAdapter extends BaseAdapter<MarketListEntity, MarketListAdapter.MarketListHolder> {

    public MarketListAdapter(List<MarketListEntity> data) {
        super(data);
    }

    @Override
    public MarketListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_market_list_layout, parent, false);
        return new MarketListHolder(view);
    }

    @Override
    public void onBindViewHolder(MarketListHolder holder, int position) {
        // Title and description come from public fields, while the picture uses a getter.
        MarketListEntity bean = mDataList.get(position);
        //标题
        holder.mTvMarketTitle.setText(bean.marketName);
        //描述
        holder.mTvMarketDesc.setText(bean.marketContent);
        // Glide binds the request to mContext and cancels or replaces any earlier load on the same
        // view when the row is recycled.
        Glide.with(mContext)
                .load(bean.getMarketPicture())
                .placeholder(R.drawable.ic_placeholder_id)
                .error(R.drawable.ic_error_id)
                .into(holder.mRivMarket);
    }

    /**
     * MarketListHolder
     */
    public class MarketListHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlMarketDetails;
        private RoundedImageView mRivMarket;
        private TextView mTvMarketTitle;
        private TextView mTvMarketDesc;

        public MarketListHolder(View itemView) {
            super(itemView);
            mLlMarketDetails = (LinearLayout) itemView.findViewById(R.id.ll_market_details);
            mRivMarket = (RoundedImageView) itemView.findViewById(R.id.riv_market);
            mTvMarketTitle = (TextView) itemView.findViewById(R.id.tv_market_title);
            mTvMarketDesc = (TextView) itemView.findViewById(R.id.tv_market_desc);
            // This label is fixed at holder creation and uses one of four translated strings; it
            // does not depend on the row.
            LanguageUtils.setTextView((TextView) itemView.findViewById(R.id.tv_00), "花卉市场详情", "Détails", "Detalles", "Details");

            itemView.setOnClickListener(v -> {
                // getBindingAdapterPosition can be NO_POSITION (-1) while the item is being
                // removed; such a tap is ignored. Listeners receive the whole list with the index.
                int position = getBindingAdapterPosition();
                if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) mOnRvItemListener.onItemClick(mDataList, position);
            });
        }
    }
}
