/*
 * Renders search results as product cards. Each card has an image loaded through Glide, a badge
 * shown when the isBoutique flag is 1, and texts for price, full name, province/city and postage.
 * Two taps are handled separately. A tap anywhere on the row goes to the base class's
 * mOnRvItemListener with the list and the current index. A tap on the add-to-cart icon goes
 * through an OnLoginClickListener to mByValueCallBack with the bound entity. That callback is
 * optional and can be set or replaced at any time through setByValueCallBack, because it is read
 * only when the icon is tapped.
 */
package com.gardavik.online.adapter.search;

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
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.ProductEntity;
import com.gardavik.online.model.search.SearchResultEntity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter<SearchResultEntity, SearchResultAdapter.SearchResultHolder> {

    /**
     * Receives the entity whose cart icon was tapped; while it is null, cart taps do nothing.
     */
    private IByValueCallBack<ProductEntity> mByValueCallBack;
    public SearchResultAdapter(List<SearchResultEntity> mDataList) {
        super(mDataList);
    }

    @NonNull
    @Override
    public SearchResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_result_layout, parent, false);
        return new SearchResultHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultHolder holder, int position) {
     SearchResultEntity entity = mDataList.get(position);
    // Glide shows the placeholder drawable while loading and the error drawable if the URL cannot
    // be loaded. Loading into the same view again when the holder is recycled replaces the earlier
    // request for that view.
    Glide.with(mContext)
            .load(entity.getImageUrl())
            .placeholder(R.drawable.ic_placeholder_id)
            .error(R.drawable.ic_error_id)
            .into(holder.mIvPic);

        // INVISIBLE rather than GONE keeps the badge's space, so the card lays out the same
        // whether isBoutique is 1 or, say, 0.
        holder.mIvPic1.setVisibility(entity.getIsBoutique()==1? View.VISIBLE:View.INVISIBLE);
        holder.mTvPrice.setText(entity.getPrice());
        holder.mTvSortChildTitle.setText(entity.getcFullName());
        holder.mTvSortSendAddress.setText(entity.getProvinceCity());
        holder.mTvSortSendAddressMode.setText(entity.getPostAge());
        // A new listener is set on every bind so that it captures this row's entity; the callback
        // is reached only through the listener's onLoginClick hook.
        holder.mIvAddCart.setOnClickListener(new OnLoginClickListener() {
            @Override
            protected void onLoginClick() {
                if (mByValueCallBack!=null){
                    mByValueCallBack.onByValueObject(entity);
                }
            }
        });
    }

    public class SearchResultHolder extends RecyclerView.ViewHolder{

        private RoundedImageView mIvPic;
        private ImageView mIvPic1;
        private TextView mTvSortChildTitle;
        private TextView mTvSortSendAddress;
        private TextView mTvSortSendAddressMode;
        private LinearLayout mLlAddress;
        private TextView mTvMark;
        private TextView mTvPrice;
        private ImageView mIvAddCart;

        public SearchResultHolder(@NonNull View itemView) {
            super(itemView);
            // Set once per holder; the position is read at tap time, so it may be NO_POSITION
            // (-1), in which case the tap is ignored.
            itemView.setOnClickListener(v->{
                int position = getBindingAdapterPosition();
                if (mOnRvItemListener!=null && position != RecyclerView.NO_POSITION){
                    mOnRvItemListener.onItemClick(mDataList,position);
                }
            });
            initView(itemView);
        }

        private void initView(View view) {
            mIvPic = (RoundedImageView) view.findViewById(R.id.iv_pic);
            mIvPic1 = (ImageView) view.findViewById(R.id.iv_pic1);
            mTvSortChildTitle = (TextView) view.findViewById(R.id.tv_sort_child_title);
            mTvSortSendAddress = (TextView) view.findViewById(R.id.tv_sort_send_address);
            mTvSortSendAddressMode = (TextView) view.findViewById(R.id.tv_sort_send_address_mode);
            mLlAddress = (LinearLayout) view.findViewById(R.id.ll_address);
            mTvMark = (TextView) view.findViewById(R.id.tv_mark);
            mTvPrice = (TextView) view.findViewById(R.id.tv_price);
            mIvAddCart = (ImageView) view.findViewById(R.id.iv_add_cart);
        }
        
    }
    public void setByValueCallBack(IByValueCallBack<ProductEntity> byValueCallBack) {
        mByValueCallBack = byValueCallBack;
    }
}
