/*
 * Shows the picked photos and videos in cells, plus a trailing add cell while fewer than
 * MAX_ALBUM_COUNT items are picked. The type set in the constructor chooses between two item
 * layouts. Taps go to the registered listener, which must be an OnPictureListener because each
 * handler casts it. The add cell calls addPicture, a media cell calls onItemClick, and its delete
 * icon calls deletePicture; the adapter does not change the list itself.
 */
package com.gardavik.online.adapter;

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
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PublishPictureAdapter extends BaseAdapter<LocalMedia, PublishPictureAdapter.PublishPictureHolder> {

    /**
     * With 3 items getItemCount is 4, the extra cell being the add cell; at 6 items there is no
     * add cell.
     */
    private static final int MAX_ALBUM_COUNT = 6;
    /**
     * 0 selects item_publish_picture_layout; any other value selects the alternate layout.
     */
    private int type = 0;

    public PublishPictureAdapter(@NonNull List<LocalMedia> dataList) {
        super(dataList);
    }
    public PublishPictureAdapter(int type,@NonNull List<LocalMedia> dataList) {
        super(dataList);
        this.type = type;
    }


    /**
     * Only addPicture must be implemented; deletePicture and onItemClick default to doing nothing.
     */
    public abstract static class OnPictureListener implements OnRvItemListener<LocalMedia> {

        public void deletePicture(List<LocalMedia> list, int position) {
        }

        public abstract void addPicture();

        @Override
        public void onItemClick(List<LocalMedia> list, int position) {

        }
    }

    @NonNull
    @Override
    public PublishPictureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if(type == 0){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_publish_picture_layout, parent, false);
        }else{
            view = LayoutInflater.from(mContext).inflate(R.layout.item_publish_picture_layout1, parent, false);
        }
        return new PublishPictureHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PublishPictureHolder holder, int position) {
        int size = mDataList.size();
        // A position equal to the list size can only be the add cell, which shows the add icon and
        // hides the media and the delete icon.
        if (position == size) {
            holder.mIvAdd.setVisibility(View.VISIBLE);
            holder.mConContent.setVisibility(View.GONE);
            holder.mIvDelete.setVisibility(View.GONE);
        } else {
            holder.mIvAdd.setVisibility(View.GONE);
            holder.mIvDelete.setVisibility(View.VISIBLE);
            holder.mConContent.setVisibility(View.VISIBLE);
            LocalMedia data = mDataList.get(position);
            Glide.with(mContext).load(data.getPath())
                    .placeholder(R.drawable.ic_placeholder_id)
                    .error(R.drawable.ic_error_id)
                    .into(holder.mIvAlbum);
            // A badge marks entries whose mime type is a video.
            holder.mIvType.setVisibility(PictureMimeType.isHasVideo(data.getMimeType()) ? View.VISIBLE : View.GONE);

        }
    }

    public int getItemCount() {
        // Below six items one extra position is reserved for the add cell; at six or more, the
        // count equals the list size.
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

            mIvDelete.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                // NO_POSITION, as during a pending layout, and a missing listener are both
                // ignored.
                if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                    OnPictureListener listener = (OnPictureListener) mOnRvItemListener;
                    // The delete icon is hidden on the add cell, and this check also keeps a tap
                    // there from being treated as a deletion.
                    if (position != mDataList.size()) {
                        listener.deletePicture(mDataList, position);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = getBindingAdapterPosition();
                    if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                        OnPictureListener listener = (OnPictureListener) mOnRvItemListener;
                        // The add cell's position equals the list size.
                        if (position == mDataList.size()) {
                            listener.addPicture();
                        } else {
                            listener.onItemClick(mDataList, position);
                        }
                    }
                }
            });
        }
    }
}
