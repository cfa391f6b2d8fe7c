/*
 * Shows the images held in GoodsDetailsActivity.mBitmapList as a zoomable gallery that opens at
 * the index passed in the "position" extra. On start, a transition ImageView is added to the
 * window's content frame, and EnterScreenAnimations plays from the gallery's on-screen bounds.
 * Both the back key and the return button finish the screen.
 */
package com.gardavik.online.activity.details;

import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.gardavik.base.base.IPresenter;
import com.gardavik.online.R;
import com.gardavik.online.activity.details.animations.EnterScreenAnimations;
import com.gardavik.online.activity.details.animations.ExitScreenAnimations;
import com.gardavik.online.module.preview.LGalleryImageView;
import com.gardavik.ui.base.BaseActivity;

/**
 * 大图展示
 */
public class BitmapSeeActivity extends BaseActivity {
    private LGalleryImageView mGalleryImageView;
    private int mPosition;
    private ImageView mTransitionImage;
    private EnterScreenAnimations mEnterScreenAnimations;
    private ExitScreenAnimations mExitScreenAnimations;

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_bitmap_see;
    }

    @Override
    public void initData() {

    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    /**
     * Back closes the viewer, and the event is consumed. Other keys go on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        return true;
    }

    @Override
    public void initView() {
        // With no extras the method returns before any view or animation is set up, and the
        // gallery stays empty.
        if (getIntent().getExtras() == null) {
            return;
        }
        mPosition = getIntent().getExtras().getInt("position");
        mGalleryImageView = ((LGalleryImageView) findViewById(R.id.lgaller_image));
        findViewById(R.id.iv_return).setOnClickListener(view -> finish());

        ConstraintLayout con_layout = findViewById(R.id.con_layout);
        FrameLayout content = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        // This extra view sits above the layout in android.R.id.content, so both animation helpers
        // can draw into it.
        mTransitionImage = new ImageView(this);
        content.addView(mTransitionImage);
        mEnterScreenAnimations = new EnterScreenAnimations(mTransitionImage, mGalleryImageView, con_layout);
        mExitScreenAnimations = new ExitScreenAnimations(mTransitionImage, mGalleryImageView, con_layout);
        int[] results = new int[2];
        // getLocationOnScreen writes x into results[0] and y into results[1]. Those values, with
        // the gallery's current size, are where the entering animation starts.
        mGalleryImageView.getLocationOnScreen(results);
        mEnterScreenAnimations.playEnteringAnimation(results[0],
                results[1],
                mGalleryImageView.getWidth(),
                mGalleryImageView.getHeight());
        init();
    }

    /**
     * Reads its bitmaps from the static list in GoodsDetailsActivity, so that list must already be
     * filled before this screen opens.
     */
    private void init() {
        mGalleryImageView
                .setThumbnailSize(200)
                .setZoom(true)
                .setZoomSize(9)
                .hideThumbnails(GoodsDetailsActivity.mBitmapList.size() == 1)
                .setFragmentManager(getSupportFragmentManager())
                //当滑动viewpager图片变化后的page值
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }

                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }

                    @Override
                    public void onPageSelected(int i) {
                        //改变 缩略图的选中颜色
                        mGalleryImageView.setCurrentItem(i);
                    }
                })
                .addBitmap(GoodsDetailsActivity.mBitmapList)
                .setCurrentItem(mPosition);


    }

}
