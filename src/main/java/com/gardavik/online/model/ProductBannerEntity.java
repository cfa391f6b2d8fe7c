/*
 * Holds one product banner slide, built either from a video URL with its thumbnail or from a
 * single image URL.
 */
package com.gardavik.online.model;

import android.text.TextUtils;

public class ProductBannerEntity {
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = TYPE_VIDEO + 1;


    public String videoUrl;
    public String videoThumbUrl;
    public String imageUrl;

    public ProductBannerEntity(String videoUrl, String videoThumbUrl) {
        this.videoUrl = videoUrl;
        this.videoThumbUrl = videoThumbUrl;
    }

    public ProductBannerEntity(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Video only when both video fields are non-empty; the image constructor leaves them null,
     * giving TYPE_IMAGE (1).
     */
    public int getType() {
        return !TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(videoThumbUrl) ? TYPE_VIDEO : TYPE_IMAGE;
    }
}
