/*
 * Shows picked media items as thumbnails in a RecyclerView, followed by an add tile while there
 * are fewer than MAX_ALBUM_COUNT items. getItemCount adds the extra slot, and onBindViewHolder
 * recognises it by a position equal to the list size. The holder's click handlers use the same
 * test to route taps to the OnPictureListener callbacks for add, delete or open. The list and
 * listener come from BaseAdapter as mDataList and mOnRvItemListener, and both are read at click
 * time rather than captured at bind.
 */
package com.gardavik.online.adapter.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.base.face.OnRvItemListener;
import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 已交货商品适配器（以图片的形式展示，末尾为添加图片的入口）
 */
public class DeliveredProductAdapter extends BaseAdapter<LocalMedia, DeliveredProductAdapter.PublishPictureHolder> {
    /**
     * 最大添加图片的数量
     */
    public final static int MAX_ALBUM_COUNT = 3;

    public DeliveredProductAdapter(List<LocalMedia> localMedia) {
        super(localMedia);
    }

    @Override
    public PublishPictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both the add tile and media tiles, and onBindViewHolder toggles which
        // children show, so a single view type is enough.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_publish_picture_layout
                , parent, false);
        return new PublishPictureHolder(view);
    }

    @Override
    public void onBindViewHolder(PublishPictureHolder holder, int position) {
        // size is both the count of real items and the index of the trailing add slot.
        int size = mDataList.size();
        // This branch is reachable only when getItemCount added a slot, that is, with fewer than
        // MAX_ALBUM_COUNT items. Every visibility is set in both branches so a recycled holder
        // keeps nothing from its previous role.
        if (position == size) {
            holder.mIvAdd.setVisibility(View.VISIBLE);
            holder.mConContent.setVisibility(View.GONE);
            holder.mIvDelete.setVisibility(View.GONE);
        } else {
            holder.mIvAdd.setVisibility(View.GONE);
            holder.mIvDelete.setVisibility(View.VISIBLE);
            holder.mConContent.setVisibility(View.VISIBLE);
            LocalMedia media = mDataList.get(position);
            Glide.with(mContext).load(media.getPath()).into(holder.mIvAlbum);
            // The badge shows only for entries whose MIME type PictureMimeType reports as video,
            // and images hide it.
            holder.mIvType.setVisibility(PictureMimeType.isHasVideo(media.getMimeType()) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 2 items give 3 slots, with position 2 as the add tile; 3 items give 3 slots and
        // no add tile.
        if (mDataList.size() < MAX_ALBUM_COUNT) {
            return mDataList.size() + 1;
        } else {
            return mDataList.size();
        }
    }

    public class PublishPictureHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout mConContent;
        private ImageView mIvAlbum;
        private ImageView mIvType;
        private ImageView mIvAdd;
        private ImageView mIvDelete;

        public PublishPictureHolder(View itemView) {
            super(itemView);
            mConContent = itemView.findViewById(R.id.con_content);
            mIvAlbum = itemView.findViewById(R.id.iv_album);
            mIvType = itemView.findViewById(R.id.iv_type);
            mIvAdd = itemView.findViewById(R.id.iv_add);
            mIvDelete = itemView.findViewById(R.id.iv_delete);

            //删除图片
            mIvDelete.setOnClickListener(v -> {
                // The position is read at click time, so it reflects inserts and removals made
                // since the bind; NO_POSITION during layout changes is ignored.
                int position = getBindingAdapterPosition();
                if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                    // The registered listener must be an OnPictureListener, because the cast fails
                    // for any other OnRvItemListener.
                    OnPictureListener onPictureListener = (OnPictureListener) mOnRvItemListener;
                    // This guards the add slot. The adapter removes nothing itself, since the list
                    // and position are handed to the listener.
                    if (position != mDataList.size()) {
                        onPictureListener.deletePicture(mDataList, position);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getBindingAdapterPosition();
                    if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                        OnPictureListener onPictureListener = (OnPictureListener) mOnRvItemListener;
                        // This is the same slot test as in onBindViewHolder: the trailing index
                        // calls addPicture, and any other index opens the tapped media.
                        if (position == mDataList.size()) {
                            //添加图片
                            onPictureListener.addPicture();
                        } else {
                            //跳转到相应图片中
                            onPictureListener.onItemClick(mDataList, position);
                        }
                    }
                }
            });
        }
    }

    /**
     * 操作图片监听
     */
    public static abstract class OnPictureListener implements OnRvItemListener<LocalMedia> {
        /**
         * 删除图片
         *
         * @param data     图片集合
         * @param position 删除的图片位置
         */
        public void deletePicture(List<LocalMedia> data, int position) {
        }

        /**
         * 添加图片
         */
        public abstract void addPicture();

        /**
         * 跳转到相应图片中
         *
         * @param data     图片集合
         * @param position 点击的图片位置
         */
        @Override
        public void onItemClick(List<LocalMedia> data, int position) {
        }
    }
}
