/*
 * Adapts the PictureSelector ImageEngine interface to Glide: each method starts a Glide request
 * tied to the given context and loads the url into the ImageView. The long-image overloads hide
 * the SubsamplingScaleImageView and fall back to the plain ImageView path. Folder and grid loads
 * decode at fixed square sizes, crop to the centre and show the library's placeholder.
 */
package com.gardavik.online.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector 的图片加载引擎, 用 Glide 加载
 */
public class GlideImageEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 预览大图: 长图也显示在普通的 ImageView 里
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // The completion callback is not passed on; loading goes through the four-argument
        // overload.
        loadImage(context, url, imageView, longImageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
        // Hiding the long-image view and showing the plain one makes every preview use the
        // ImageView path.
        longImageView.setVisibility(android.view.View.GONE);
        imageView.setVisibility(android.view.View.VISIBLE);
        loadImage(context, url, imageView);
    }

    /**
     * 相册目录的封面
     */
    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Decodes at 180x180 px and centre-crops, so folder covers are square.
        Glide.with(context).load(url).override(180, 180).centerCrop().placeholder(R.drawable.picture_image_placeholder).into(imageView);
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }

    /**
     * 图片列表的格子
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid cells decode at 200x200 px, a little larger than folder covers.
        Glide.with(context).load(url).override(200, 200).centerCrop().placeholder(R.drawable.picture_image_placeholder).into(imageView);
    }
}
