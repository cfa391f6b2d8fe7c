/*
 * Shows a horizontal row of GoodModel images, one per item, loaded with Glide. The constructor's
 * type picks the layout for every row, not the position. After setIsVideo(true), the item at
 * position 0 shows a play icon if its layout has one. Tapping an item passes that model's id to
 * the callback set through setByValueCallBack.
 */
package com.gardavik.online.adapter.order;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.model.day.GoodModel;

import java.util.List;

public class PictureHorizontalAdapter extends BaseAdapter<GoodModel, PictureHorizontalAdapter.PictureHorizontalHolder> {
    /**
     * 0, and any value other than 1, 2 or 3, keeps the default rec_picture layout.
     */
    private int mType = 0;
    private boolean isVideo = false;

    public PictureHorizontalAdapter(List<GoodModel> list) {
        super(list);
    }

    public PictureHorizontalAdapter(List<GoodModel> list, int type) {
        super(list);
        this.mType = type;
    }

    /**
     * Does not refresh bound rows; the new flag takes effect on each row's next bind.
     */
    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    @NonNull
    @Override
    public PictureHorizontalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int resId = R.layout.rec_picture;
        // For example, type 2 inflates rec_picture2, while type 5 matches no case and keeps
        // rec_picture.
        switch (mType) {
            case 1:
                resId = R.layout.rec_picture1;
                break;
            case 2:
                resId = R.layout.rec_picture2;
                break;
            case 3:
                resId = R.layout.rec_picture3;
                break;
        }
        final View view = LayoutInflater.from(mContext).inflate(resId, parent, false);
        return new PictureHorizontalHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PictureHorizontalHolder holder, int position) {
        holder.setData(position);
    }

    /**
     * Null until set, and clicks are ignored while it is null. It is read at click time, so
     * setting it later also affects rows already bound.
     */
    private IByValueCallBack<Integer> mByValueCallBack;
    public void setByValueCallBack(IByValueCallBack<Integer> byValueCallBack){
        mByValueCallBack = byValueCallBack;
    }

    public class PictureHorizontalHolder extends RecyclerView.ViewHolder {
        private ImageView mIvPic;
        private ImageView icVideoTypePlay;//是否播放视频图标
        public PictureHorizontalHolder(@NonNull View itemView) {
            super(itemView);
            mIvPic = itemView.findViewById(R.id.riv_pic);
            icVideoTypePlay = itemView.findViewById(R.id.ic_video_type_play);
        }

        @SuppressLint("CheckResult")
        public void setData(int position) {
            final GoodModel model = mDataList.get(position);
            Glide.with(mContext)
                    .load(model.getcImage())
                    .placeholder(R.drawable.ic_placeholder_id)
                    .error(R.drawable.ic_error_id)
                    .into(mIvPic);
            // Null when the inflated layout has no ic_video_type_play view, and then the icon step
            // is skipped.
            if(icVideoTypePlay!=null){
                // Only the first item can show the icon; every other position sets GONE, so a
                // recycled holder never keeps an icon from an earlier bind.
                if(isVideo && position==0){
                    icVideoTypePlay.setVisibility(View.VISIBLE);
                }else{
                    icVideoTypePlay.setVisibility(View.GONE);
                }
            }
            // A new listener replaces the old one on every bind and captures this bind's model, so
            // a recycled holder reports the id of the item it currently shows.
            itemView.setOnClickListener(v->{
                 if(mByValueCallBack!=null){
                     mByValueCallBack.onByValueObject(model.getId());
                 }
            });
        }
    }
}
