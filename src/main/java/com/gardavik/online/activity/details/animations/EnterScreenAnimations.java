/*
 * Places the transition image over the source rectangle in screen coordinates, hides the gallery
 * view and the background, and after layout animates the view from the source rectangle to its own
 * position. At the same time it fades in the view and the background, then hides the transition
 * image.
 */
package com.gardavik.online.activity.details.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gardavik.online.module.preview.LGalleryImageView;

/**
 * 进入大图页的动画: 大图控件从起始位置 (屏幕坐标) 放大移动到自己的位置, 背景由透明变为不透明.
 * 过渡图片放在起始位置, 动画结束后隐藏
 */
public class EnterScreenAnimations extends ScreenAnimation {

    private final ImageView mTransitionImage;
    private final LGalleryImageView mTarget;
    private final ConstraintLayout mBackground;

    /**
     * The target's context is passed to ScreenAnimation.
     */
    public EnterScreenAnimations(ImageView transitionImage, LGalleryImageView target, ConstraintLayout background) {
        super(target.getContext());
        mTransitionImage = transitionImage;
        mTarget = target;
        mBackground = background;
    }

    public void playEnteringAnimation(int left, int top, int width, int height) {
        // 过渡图片在 content 里, 坐标要减去状态栏高度
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top - getStatusBarHeight();
        mTransitionImage.setLayoutParams(params);
        // The target and background start invisible, so the full-size image never shows for a
        // frame before the animation.
        mTarget.setAlpha(0f);
        Drawable background = mBackground.getBackground();
        if (background != null) {
            background.setAlpha(0);
        }
        // 大图控件量好尺寸后才知道终点
        mTarget.post(() -> {
            // Inside post the view has been laid out, so its screen location and size are known.
            int[] location = new int[2];
            mTarget.getLocationOnScreen(location);
            // A top-left pivot makes scaling keep the top-left corner fixed, so the translation
            // lines that corner up with the source rectangle.
            mTarget.setPivotX(0);
            mTarget.setPivotY(0);
            // A zero size falls back to 1 to avoid dividing by zero. For a 200x200 source at
            // (100,300) and a 1080x1080 view at (0,150), the start values are translation
            // (100,150) and scale 200/1080, about 0.185.
            float scaleX = mTarget.getWidth() > 0 ? (float) width / mTarget.getWidth() : 1f;
            float scaleY = mTarget.getHeight() > 0 ? (float) height / mTarget.getHeight() : 1f;
            AnimatorSet set = new AnimatorSet();
            // All five animators run from the source values back to the view's resting state.
            set.playTogether(
                    ObjectAnimator.ofFloat(mTarget, View.TRANSLATION_X, left - location[0], 0),
                    ObjectAnimator.ofFloat(mTarget, View.TRANSLATION_Y, top - location[1], 0),
                    ObjectAnimator.ofFloat(mTarget, View.SCALE_X, scaleX, 1f),
                    ObjectAnimator.ofFloat(mTarget, View.SCALE_Y, scaleY, 1f),
                    ObjectAnimator.ofFloat(mTarget, View.ALPHA, 0f, 1f));
            if (background != null) {
                // Drives the drawable's setAlpha from 0 to 255; play adds it to the set so it
                // starts when the set starts.
                set.play(ObjectAnimator.ofInt(background, "alpha", 0, 255));
            }
            // The duration on the set applies to every child, including the background fade.
            set.setDuration(IMAGE_TRANSLATION_DURATION);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Once the view is in place, the transition image is removed from layout.
                    mTransitionImage.setVisibility(View.GONE);
                }
            });
            set.start();
        });
    }
}
