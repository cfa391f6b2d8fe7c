/*
 * Shows a category's products as cards with image, name, city, postage, price and a boutique
 * badge. A card tap reports the list and the card's current position to the item listener from the
 * base adapter, while the add-to-cart icon hands that card's product to a separate value callback
 * set through setByValueCallBack. Either callback may be absent, and then its taps do nothing.
 */
package com.gardavik.online.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.online.R;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.model.ProductEntity;

import java.util.List;

public class SortChildAdapter extends BaseAdapter<ProductEntity, SortChildAdapter.SortChildViewHolder> {

    public SortChildAdapter(List<ProductEntity> mDataList) {
        super(mDataList);
    }

    @Override
    public SortChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_sort_child_layout, parent, false);
        return new SortChildViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull SortChildViewHolder holder, int position) {

        // Reads the product once and reuses it for the text fields and the cart click; the image
        // URL is read from the list again at the same position.
        ProductEntity model = mDataList.get(position);
        holder.mTvSortTitle.setText(model.getName());
        holder.mTvSortSendAddress.setText(model.getCity());
        holder.mTvSortSendAddressMode.setText(model.getPostage());
        holder.mTvPrice.setText(model.getPrice());
        Glide.with(mContext).load(mDataList.get(position).getImageUrl()).placeholder(R.drawable.ic_placeholder_id).error(R.drawable.ic_error_id).into(holder.mIvPic);
        // INVISIBLE keeps the badge's space so cards without it line up with boutique ones.
        holder.mIvPic1.setVisibility(model.getIsBoutique()==1?View.VISIBLE:View.INVISIBLE);
        // Replaced on each bind so the click carries the product currently shown in this recycled
        // holder.
        holder.mIvAddCart.setOnClickListener(view -> {
            if (mByValueCallBack!=null){
                mByValueCallBack.onByValueObject(model);
            }
        });
    }

    public class SortChildViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvPic,mIvPic1;
        private TextView mTvSortSendAddress;
        private TextView mTvSortSendAddressMode;
        private LinearLayout mLlAddress;
        private TextView mTvMark;
        private TextView mTvPrice;
        private ImageView mIvAddCart;
        public final TextView mTvSortTitle;

        public SortChildViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvPic = itemView.findViewById(R.id.iv_pic);
            mIvPic1 = itemView.findViewById(R.id.iv_pic1);
            mTvSortSendAddress = itemView.findViewById(R.id.tv_sort_send_address);
            mTvSortSendAddressMode = itemView.findViewById(R.id.tv_sort_send_address_mode);
            mLlAddress = itemView.findViewById(R.id.ll_address);
            mTvMark = itemView.findViewById(R.id.tv_mark);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mIvAddCart = itemView.findViewById(R.id.iv_add_cart);
            mTvSortTitle=itemView.findViewById(R.id.tv_sort_child_title);
            // Set once per holder; the position is looked up at tap time, so it stays correct
            // after items shift, and taps with NO_POSITION are dropped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getBindingAdapterPosition();
                    if (mOnRvItemListener!=null && position != RecyclerView.NO_POSITION){
                        mOnRvItemListener.onItemClick(mDataList,position);
                    }
                }
            });
        }
    }

    /**
     * Null until setByValueCallBack is called, and cart taps are ignored until then.
     */
    private IByValueCallBack<ProductEntity> mByValueCallBack;
    public void setByValueCallBack(IByValueCallBack<ProductEntity> mByValueCallBack){
        this.mByValueCallBack =mByValueCallBack;
    }

}
