/*
 * Read-only rows for one shop's products on the order-confirmation screen; each row shows an
 * image, a boutique badge, the name, postage text, unit price, quantity and specification from an
 * IProductInfo. Views are looked up once when the holder is created, and each bind only writes
 * text and loads the image.
 */
package com.gardavik.online.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.base.base.IProductInfo;
import com.gardavik.online.R;

import java.util.List;

public class ConfirmOrderProductAdapter extends BaseAdapter<IProductInfo, ConfirmOrderProductAdapter.ProductHolder> {
    public ConfirmOrderProductAdapter(List<IProductInfo> dataList) {
        super(dataList);
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_confirm_order_product_adapter, parent, false);

        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
        holder.setData(mDataList.get(position));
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

        public ProductHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * Price and quantity are shown as given, without multiplying them; the quantity gets an
         * "x" prefix, for example "x3".
         */
        public void setData(IProductInfo product) {

            // Unlike the cart rows, separate drawables are used for the loading placeholder and
            // for the load error.
            Glide.with(mContext).load(product.getInfoImage())
                    .placeholder(R.drawable.ic_placeholder_id)
                    .error(R.drawable.ic_error_id)
                    .into(mIvPic);

            // INVISIBLE keeps the badge's space, so rows line up whether or not the product is
            // boutique.
            mIvPic1.setVisibility(product.getIsBoutique() == 1 ? View.VISIBLE : View.INVISIBLE);

            mTvName.setText(product.getInfoName());

            mTvFree.setText(product.getPostAge());

            mTvPrice.setText(product.getInfoPrice());
            mAvCount.setText("x" + product.getInfoNumber());
            mTvSpecs.setText(product.getInfoSpecs());
        }

        /**
         * Called only from the constructor, so findViewById runs once per holder and not on every
         * bind.
         */
        private void initView(@NonNull View itemView) {
            mSkuRoot = itemView.findViewById(R.id.sku_root);
            mIvPic = itemView.findViewById(R.id.iv_pic);
            mIvPic1 = itemView.findViewById(R.id.iv_pic1);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvSpecs = itemView.findViewById(R.id.tv_specs);
            mTvFree = itemView.findViewById(R.id.tv_free);
            mTvMark = itemView.findViewById(R.id.tv_mark);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mAvCount = itemView.findViewById(R.id.tv_buy_count);

        }
    }

}
