/*
 * Shows up to three pictures or videos in a grid. While fewer than MAX_ALBUM_COUNT are present, it
 * adds one trailing slot that acts as an add button. Clicks are not handled here: each holder
 * forwards them, by the tapped position, to the OnPictureListener stored as mOnRvItemListener. The
 * slot count and the add-slot test both compare positions with the current list size, so any
 * change to the list must be followed by a notify.
 */
package com.gardavik.online.adapter.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.base.face.OnRvItemListener;
import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class DeliveredLogisticsAdapter extends BaseAdapter<LocalMedia, DeliveredLogisticsAdapter.PublishPictureHolder> {
    /**
     * The picture cap; once the list reaches this size, the add slot disappears.
     */
    public static final int MAX_ALBUM_COUNT = 3;

    public DeliveredLogisticsAdapter(List<LocalMedia> list) {
        super(list);
    }

    @NonNull
    @Override
    public PublishPictureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_publish_picture_layout, parent, false);
        return new PublishPictureHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull PublishPictureHolder holder, int position) {
        int itemCount = mDataList.size();
        // The slot after the last picture is the "add" button
        if (position == itemCount) {
            holder.mIvAdd.setVisibility(View.VISIBLE);
            holder.mConContent.setVisibility(View.GONE);
            holder.mIvDelete.setVisibility(View.GONE);
        } else {
            holder.mIvAdd.setVisibility(View.GONE);
            holder.mIvDelete.setVisibility(View.VISIBLE);
            holder.mConContent.setVisibility(View.VISIBLE);
            LocalMedia media = mDataList.get(position);
            Glide.with(mContext).load(media.getPath()).into(holder.mIvAlbum);
            // mIvType is shown only for video media, marking those tiles as videos.
            holder.mIvType.setVisibility(PictureMimeType.isHasVideo(media.getMimeType()) ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Adds one slot for the add button while below the cap. Two pictures give 3 slots, with
     * position 2 as the add slot; three pictures give 3 slots and no add slot.
     */
    @Override
    public int getItemCount() {
        if (mDataList.size() < MAX_ALBUM_COUNT) {
            return mDataList.size() + 1;
        }
        return mDataList.size();
    }

    public class PublishPictureHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout mConContent;
        private ImageView mIvAlbum;
        private ImageView mIvType;
        private ImageView mIvAdd;
        private ImageView mIvDelete;

        public PublishPictureHolder(@NonNull View itemView) {
            super(itemView);

            mConContent = itemView.findViewById(R.id.con_content);
            mIvAlbum = itemView.findViewById(R.id.iv_album);
            mIvType = itemView.findViewById(R.id.iv_type);
            mIvAdd = itemView.findViewById(R.id.iv_add);
            mIvDelete = itemView.findViewById(R.id.iv_delete);


            // Delete is ignored on the add slot and when no listener is set. The cast requires
            // mOnRvItemListener to be an OnPictureListener.
            mIvDelete.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                    OnPictureListener onPictureListener = (OnPictureListener) mOnRvItemListener;
                    if (position != mDataList.size()) {
                        onPictureListener.deletePicture(mDataList, position);
                    }
                }
            });

            // A tap on the add slot asks the listener for new pictures; a tap on a picture passes
            // the list and the index for preview.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = getBindingAdapterPosition();
                    if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                        OnPictureListener onPictureListener = (OnPictureListener) mOnRvItemListener;
                        if (position == mDataList.size()) {
                            onPictureListener.addPicture();
                        } else {
                            onPictureListener.onItemClick(mDataList, position);
                        }
                    }

                }
            });
        }
    }

    /**
     * Only addPicture must be implemented. deletePicture and onItemClick do nothing unless
     * overridden, so a listener without deletePicture leaves the delete icon with no effect.
     */
    public static abstract class OnPictureListener implements OnRvItemListener<LocalMedia> {

        public abstract void addPicture();

        public void deletePicture(List<LocalMedia> list, int position) {
        }

        @Override
        public void onItemClick(List<LocalMedia> dataList, int position) {

        }
    }
}
