/*
 * Shows a banner carousel of product media: entities whose getType() is 0 get a video holder, and
 * any other type gets an image holder, with Glide loading each picture or video thumbnail. A video
 * plays only after its play button is tapped. The tap sets the URI and listeners, onPrepared
 * starts playback and hides the overlays, and completion or error restores the thumbnail and play
 * button. The adapter-wide videoHolder field links binding, tapping and the page listener
 * registered by the two-argument constructor, which stops that holder's playback and restores its
 * overlays whenever a page is selected. mContext is filled in when the adapter attaches to its
 * RecyclerView, which must happen before holders are created.
 */
package com.gardavik.online.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.model.ProductBannerEntity;
import com.gardavik.ui.language.LanguageUtils;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.List;

public class ProductBannerAdapter extends BannerAdapter<ProductBannerEntity, RecyclerView.ViewHolder> {

    /**
     * Null until onAttachedToRecyclerView runs; onCreateHolder and onBindView both inflate and
     * load through it.
     */
    private Context mContext;

    /**
     * Set by each video bind and by each play-button tap, so it points at the last video holder
     * touched; the page listener resets only this holder.
     */
    BannerVideoHolder videoHolder;

    private Banner banner;

    /**
     * Registers no page listener, so changing pages leaves a playing video running.
     */
    public ProductBannerAdapter(List<ProductBannerEntity> productBannerEntities) {
        super(productBannerEntities);
    }

    public ProductBannerAdapter(List<ProductBannerEntity> productBannerEntities, Banner banner) {
        super(productBannerEntities);
        this.banner = banner;
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Does nothing until a video item has been bound, since videoHolder starts null.
                if(videoHolder != null) {
                    // Selecting page 0 also reinstalls the holder's play-button handler from its
                    // stored entity before the reset below.
                    if(position == 0)
                        videoHolder.initClick();
                    if(videoHolder.mVideoView != null) {
                        // Stopping playback and clearing the three listeners keeps a late
                        // prepared, completion or error callback from changing the overlays after
                        // this reset.
                        videoHolder.mVideoView.clearFocus();
                        videoHolder.mVideoView.stopPlayback();
                        videoHolder.mVideoView.stopPlayback();
                        videoHolder.mVideoView.setOnPreparedListener(null);
                        videoHolder.mVideoView.setOnErrorListener(null);
                        videoHolder.mVideoView.setOnCompletionListener(null);
                    }
                    // Puts the holder back into the idle look that onBindView also sets: thumbnail
                    // and play button shown, spinner hidden.
                    if(videoHolder.mIvVideo != null)
                        videoHolder.mIvVideo.setVisibility(View.VISIBLE);
                    if(videoHolder.mIvVideoPlay != null)
                        videoHolder.mIvVideoPlay.setVisibility(View.VISIBLE);
                    if(videoHolder.mPbProgressBar != null)
                        videoHolder.mPbProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: 0 inflates the video layout, and any other value
        // the image layout.
        if(viewType == 0) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_banner_product_video, parent, false);
            return new BannerVideoHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_banner_product_image, parent, false);
            return new BannerImageHolder(inflate);
        }
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, ProductBannerEntity data, int position, int size) {
        if(holder instanceof BannerImageHolder) {
            BannerImageHolder imageHolder = (BannerImageHolder) holder;
            // The placeholder shows while loading and the error drawable if the load fails; the
            // video branch uses the same pair for thumbnails.
            Glide.with(mContext).load(data.imageUrl)
                    .placeholder(R.drawable.ic_placeholder_id)
                    .error(R.drawable.ic_error_id)
                    .into(imageHolder.mImageView);
        } else {
            // Rebinding moves the shared field to this holder, so with two video items the page
            // listener resets only the later-bound one.
            videoHolder = (BannerVideoHolder) holder;
            Glide.with(mContext).load(data.videoThumbUrl)
                    .placeholder(R.drawable.ic_placeholder_id)
                    .error(R.drawable.ic_error_id)
                    .into(videoHolder.mIvVideo);
            // A recycled holder may still carry the visibility left by an earlier playback, so the
            // idle state is set explicitly.
            videoHolder.mIvVideo.setVisibility(View.VISIBLE);
            videoHolder.mIvVideoPlay.setVisibility(View.VISIBLE);
            videoHolder.mPbProgressBar.setVisibility(View.GONE);
            // Stores the entity and installs the play-button handler that reads its videoUrl.
            videoHolder.setEntity(data);

        }
    }


    @Override
    public int getItemViewType(int position) {
        // getRealPosition turns the banner's adapter position into an index of mDatas, so the
        // holder type follows the entity at that index.
        return mDatas.get(getRealPosition(position)).getType();
    }

    class BannerVideoHolder extends RecyclerView.ViewHolder {
        final VideoView mVideoView;
        final ImageView mIvVideo;
        final ImageView mIvVideoPlay;
        final ProgressBar mPbProgressBar;
        private ProductBannerEntity data;

        public BannerVideoHolder(@NonNull View view) {
            super(view);
            mVideoView = (VideoView) view.findViewById(R.id.banner_video_view);
            mIvVideo = (ImageView) view.findViewById(R.id.iv_video);
            mIvVideoPlay = (ImageView) view.findViewById(R.id.iv_video_play);
            mPbProgressBar = (ProgressBar) view.findViewById(R.id.pb_video);
        }

        public void setEntity(ProductBannerEntity entity) {
            data = entity;
            initClick();
        }

        /**
         * Replaces any earlier play-button listener and reads data when tapped, so setEntity must
         * have run first; also called when page 0 is selected.
         */
        public void initClick() {
            // These handlers act on this instance's views, and the tapped holder becomes the
            // adapter's videoHolder so that a page change stops it.
            mIvVideoPlay.setOnClickListener(view -> {
                videoHolder = BannerVideoHolder.this;
                mIvVideoPlay.setVisibility(View.GONE);
                mPbProgressBar.setVisibility(View.VISIBLE);

                //2.首先设置VideoView播放视频参数
                Uri uri = Uri.parse(data.videoUrl);
                mVideoView.setVideoURI(uri);

                //3。调用requestFocus()会使得获取焦点
                mVideoView.requestFocus();

                //4.设置显示播放监听
                mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Playback starts only once the player is prepared, and all three overlays
                        // are hidden at that point.
                        mVideoView.start();
                        mIvVideoPlay.setVisibility(View.GONE);
                        mIvVideo.setVisibility(View.GONE);
                        mPbProgressBar.setVisibility(View.GONE);
                    }
                });

                //5.设置播放结束监听
                mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Back to the idle look so the same button can start the video again.
                        mIvVideo.setVisibility(View.VISIBLE);
                        mIvVideoPlay.setVisibility(View.VISIBLE);
                        mPbProgressBar.setVisibility(View.GONE);
                    }
                });
                mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Shows a localized load-failure toast; returning false leaves the error
                        // unhandled, so VideoView's own default error handling still runs.
                        ToastUtil.show(LanguageUtils.getLoadFailPrompt("播放出错"));
                        mIvVideo.setVisibility(View.VISIBLE);
                        mIvVideoPlay.setVisibility(View.VISIBLE);
                        mPbProgressBar.setVisibility(View.GONE);
                        return false;
                    }
                });
            });
        }
    }

    private class BannerImageHolder extends RecyclerView.ViewHolder {
        private final ImageView mImageView;

        public BannerImageHolder(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.iv_image);
        }
    }
}
