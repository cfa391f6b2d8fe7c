/*
 * Lists stores in a ranked vertical list: each row shows the logo, name, main categories, a follow
 * button and, when the store has product images, a nested horizontal picture strip. Rows 0 to 2
 * get rank badges, and only row 0 shows the curved background image. Row taps go to the item
 * listener with the whole list and the position. Follow taps go to the string callback set through
 * setByValueCallBack. Taps on a strip picture open the goods details screen.
 */
package com.gardavik.online.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.online.R;
import com.gardavik.online.activity.details.GoodsDetailsActivity;
import com.gardavik.online.adapter.order.PictureHorizontalAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.callback.OnLoginClickListener;
import com.gardavik.online.model.StoreEntity;
import com.gardavik.online.model.day.GoodModel;
import com.gardavik.ui.language.LanguageUtils;

import java.util.List;

public class FineShopListAdapter extends BaseAdapter<StoreEntity, FineShopListAdapter.FineShopHolder> {
    public FineShopListAdapter(List<StoreEntity> dataList) {
        super(dataList);
    }

    @NonNull
    @Override
    public FineShopHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fine_shop_list_adapter,parent,false);
        return new FineShopHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FineShopHolder holder, int position) {
        holder.setData(position);
    }

    /**
     * Receives the follow-button payload; while it is null, follow taps do nothing.
     */
    private IByValueCallBack<String> mByValueCallBack;

    public void setByValueCallBack(IByValueCallBack<String> byValueCallBack) {
        mByValueCallBack = byValueCallBack;
    }

    public class FineShopHolder extends RecyclerView.ViewHolder {
        private ImageView mIvLevel;
        private ImageView mIvPic;
        private TextView mTvShopName;
        private TextView mTvMain;
        private RecyclerView recPicList;
        private TextView tvAttStore;
        private ImageView mIvBgBezier;

        public FineShopHolder(View itemView) {
            super(itemView);
            mIvPic = itemView.findViewById(R.id.iv_pic);
            mIvLevel = itemView.findViewById(R.id.iv_level);
            mTvShopName = itemView.findViewById(R.id.tv_shop_name);
            tvAttStore = itemView.findViewById(R.id.tv_att_store);
            recPicList = itemView.findViewById(R.id.rec_pic_list);
            mTvMain = itemView.findViewById(R.id.tv_main_value);
            mIvBgBezier = itemView.findViewById(R.id.iv_bg_bezier);
        }

        /**
         * Reads everything from the entry at position; a null entry returns before any view is
         * touched, so that row keeps whatever the holder showed last. The position and model
         * captured by the listeners below are the ones from this bind.
         */
        private void setData(int position) {
            StoreEntity model = mDataList.get(position);
            if (null == model) {
                return;
            }
            setAttState(model.isConcern());
            tvAttStore.setOnClickListener(new OnLoginClickListener() {
                @Override
                protected void onLoginClick() {
                    // Example: position 3, store id 57, not yet followed gives "3-57-false". The
                    // button does not change on the tap itself; it changes only when the row is
                    // bound again with an updated isConcern.
                    if (null != mByValueCallBack) {
                        // Format: "position-storeId-isConcern"
                        mByValueCallBack.onByValueObject(position + "-" + model.getId()+"-"+model.isConcern());
                    }
                }
            });
            itemView.setOnClickListener(v -> {
                if (null != mOnRvItemListener) {
                    mOnRvItemListener.onItemClick(mDataList, position);
                }
            });
            mIvBgBezier.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            setLevelResource(position);
            Glide.with(mContext)
                    .load(model.getcLogo())
                    .placeholder(R.drawable.ic_placeholder_id)
                    .error(R.drawable.ic_error_id)
                    .into(mIvPic);
            mTvShopName.setText(model.getcStoreName());
            mTvMain.setText(model.getMainCategories());
            List<GoodModel> goodImageList = model.getGoodImageList();

            // Visibility is set in both branches because a recycled holder may still show the
            // strip from another store. Each bind builds a new horizontal layout manager and
            // PictureHorizontalAdapter for this store's images.
            if (null != goodImageList && goodImageList.size() > 0) {
                recPicList.setVisibility(View.VISIBLE);
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recPicList.setLayoutManager(manager);
                PictureHorizontalAdapter adapter = new PictureHorizontalAdapter(goodImageList, 2);
                // The value handed back by the picture adapter is turned into a string with s + ""
                // before the details screen is opened with it.
                adapter.setByValueCallBack(s -> GoodsDetailsActivity.startActivity(mContext, s + ""));
                recPicList.setAdapter(adapter);
            } else {
                recPicList.setVisibility(View.GONE);
            }
        }


        /**
         * Label, background and text colour switch together. Followed stores get the followed
         * label, a filled background and white text. Unfollowed stores get the add-follow label, a
         * bordered background and colorFine text.
         */
        private void setAttState(boolean isConcern) {
            tvAttStore.setText(isConcern ? LanguageUtils.getAttText() : LanguageUtils.getAddAttText());
            tvAttStore.setBackgroundResource(isConcern ? R.drawable.shape_purple5 : R.drawable.border_fine_main);
            tvAttStore.setTextColor(ContextCompat.getColor(mContext, isConcern ? R.color.white : R.color.colorFine));
        }

        /**
         * Positions 0, 1 and 2 each show their own badge; from 3 on the badge is hidden, though an
         * image is still set. Example: position 5 gives GONE with ic_fine_two.
         */
        private void setLevelResource(int position) {
            mIvLevel.setVisibility(position > 2 ? View.GONE : View.VISIBLE);
            int imgRes =  position == 0? R.mipmap.ic_fine_zero : position == 1? R.mipmap.ic_fine_one : R.mipmap.ic_fine_two;
            mIvLevel.setImageResource(imgRes);
        }
    }
}
