/*
 * ScreenAnimation subclass whose constructor only hands the gallery view's context to the base
 * class; it declares nothing else.
 */
package com.gardavik.online.activity.details.animations;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gardavik.online.module.preview.LGalleryImageView;

/**
 * 退出大图页的动画, 与 EnterScreenAnimations 用同样的三个控件; 大图页还没有播放它
 */
public class ExitScreenAnimations extends ScreenAnimation {

    public ExitScreenAnimations(ImageView transitionImage, LGalleryImageView target, ConstraintLayout background) {
        super(target.getContext());
    }
}
