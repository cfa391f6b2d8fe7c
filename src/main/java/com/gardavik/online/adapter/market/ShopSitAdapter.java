/*
 * Binds each store of a hall to a row with its shop name and an icon chosen by the store's entry
 * status. Status 1 loads the store logo, with a box image as placeholder and as error fallback.
 * Status 2, and every other value, shows one of two fixed icons, each picked in a
 * language-dependent variant through LanguageUtils. A click on a row passes the list and that
 * row's position to the registered item listener.
 */
package com.gardavik.online.adapter.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.model.MarketEntity;
import com.gardavik.ui.language.LanguageUtils;

import java.util.List;

public class ShopSitAdapter extends BaseAdapter<MarketEntity.HallListDTO.StoreListDTO, ShopSitAdapter.SitHolder> {

    public ShopSitAdapter(List<MarketEntity.HallListDTO.StoreListDTO> mDataList) {
        super(mDataList);
    }

    @Override
    public SitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SitHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shop_sit_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(SitHolder holder, int position) {
        MarketEntity.HallListDTO.StoreListDTO item = mDataList.get(position);
        holder.mTvSitName.setText(item.shopName == null ? "" : item.shopName);
        // Every branch sets the image, so a recycled holder never keeps the icon of the row it
        // showed before.
        if (item.getIsStoreEnter() == 1) {
            Glide.with(mContext).load(item.storeLogo)
                    .placeholder(R.mipmap.ic_market_box)
                    .error(R.mipmap.ic_market_box)
                    .into(holder.mIvType);
        } else if (item.getIsStoreEnter() == 2) {
            LanguageUtils.setImageResource(holder.mIvType, R.mipmap.ic_market_suoding, R.mipmap.ic_market_suoding_language);
        } else {
            LanguageUtils.setImageResource(holder.mIvType, R.mipmap.ic_market_ruzhu, R.mipmap.ic_market_ruzhu_language);
        }
        // The click listener is replaced on each bind, so a row reports the position it was last
        // bound at.
        holder.itemView.setOnClickListener(view -> {
            if (mOnRvItemListener != null) {
                mOnRvItemListener.onItemClick(mDataList, position);
            }
        });
    }

    public class SitHolder extends RecyclerView.ViewHolder {
        private ImageView mIvType;
        private TextView mTvSitName;

        public SitHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mIvType = itemView.findViewById(R.id.iv_type);
            mTvSitName = itemView.findViewById(R.id.tv_sit_name);
        }
    }
}
