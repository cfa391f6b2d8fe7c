/*
 * Shows read-only product rows for an order, each filled from an IProductInfo. The rows show an
 * image, a name, specs, postage, price and a purchase count. The holder finds its views once in
 * initView, and setData rebinds them on every scroll. Glide shows the logo drawable both while
 * loading and when loading fails. A row whose item is null is left showing whatever it held
 * before.
 */
package com.gardavik.online.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.base.base.IProductInfo;
import com.gardavik.online.R;

import java.util.List;

public class OrderProductListAdapter extends BaseAdapter<IProductInfo, OrderProductListAdapter.ProductHolder> {
    public OrderProductListAdapter(List<IProductInfo> data) {
        super(data);
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_confirm_order_product_adapter, parent, false);
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, int position) {
        holder.setData(position);
    }

    public class ProductHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout mSkuRoot;
        private ImageView mIvPic;
        private ImageView mIvPic1;
        private TextView mTvName;
        private TextView mTvSpecs;
        private TextView mTvFree;
        private TextView mTvMark;
        private TextView mTvPrice;
        private TextView mAvCount;

        public ProductHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        public void setData(int position) {
            IProductInfo infoBean = mDataList.get(position);
            // A null entry returns early, leaving the recycled views unchanged.
            if (infoBean == null) return;
            // 图标
            Glide.with(mContext)
                    .load(infoBean.getInfoImage())
                    .placeholder(R.drawable.ic_logo)
                    .error(R.drawable.ic_logo)
                    .into(mIvPic);
            // 精品角标
            mIvPic1.setVisibility(infoBean.getIsBoutique() == 1 ? View.VISIBLE : View.INVISIBLE);
            mTvName.setText(infoBean.getInfoName());
            mTvFree.setText(infoBean.getPostAge());
            mTvPrice.setText(infoBean.getInfoPrice());
            // Shows the quantity with an "x" prefix, for example "x3".
            mAvCount.setText("x" + infoBean.getInfoNumber());
            mTvSpecs.setText(infoBean.getInfoSpecs());
        }

        private void initView(View itemView) {
            // The same view lookups happen once per holder, not once per bind.
            mSkuRoot = (ConstraintLayout) itemView.findViewById(R.id.sku_root);
            mIvPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            mIvPic1 = (ImageView) itemView.findViewById(R.id.iv_pic1);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvSpecs = (TextView) itemView.findViewById(R.id.tv_specs);
            mTvFree = (TextView) itemView.findViewById(R.id.tv_free);
            mTvMark = (TextView) itemView.findViewById(R.id.tv_mark);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mAvCount = (TextView) itemView.findViewById(R.id.tv_buy_count);
        }

    }
}
