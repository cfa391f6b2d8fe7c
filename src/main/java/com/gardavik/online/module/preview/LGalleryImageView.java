/*
 * Shows a list of bitmaps as a swipeable pager of zoomable pages above a horizontal strip of
 * thumbnails. addBitmap appends to the shared mBitmaps list, builds one clickable thumbnail per
 * new bitmap, and creates the pager adapter on the first call or notifies it on later calls. Each
 * PageFragment stores only its index; when its view is created, it reads the bitmap and the zoom
 * settings from the enclosing gallery, which it reaches through the ViewPager's parent.
 * setFragmentManager has to come before the first addBitmap, and zoom settings take effect only
 * for page views created after they are set.
 */
package com.gardavik.online.module.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览: 上面 ViewPager 每页一张图 (Fragment, 可双指缩放), 下面一排缩略图, 点缩略图翻到该页.
 * 设置方法都返回自身, 可以连着写; addBitmap 前先 setFragmentManager
 */
public class LGalleryImageView extends LinearLayout {

    private final ViewPager mViewPager;
    private final HorizontalScrollView mThumbnailScroll;
    private final LinearLayout mThumbnailLayout;
    private final List<Bitmap> mBitmaps = new ArrayList<>();
    private FragmentManager mFragmentManager;
    /**
     * Read by addBitmap when each thumbnail is built, so a new size applies only to thumbnails
     * added afterwards.
     */
    private int mThumbnailSize = 200;
    private boolean mZoom;
    /**
     * Used as the page's maximum scale only while mZoom is true; otherwise pages get 1, which
     * turns off gesture handling in ZoomImageView.
     */
    private int mZoomSize = 3;

    public LGalleryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mViewPager = new ViewPager(context);
        // FragmentStatePagerAdapter 要求容器有 id
        mViewPager.setId(View.generateViewId());
        // Height 0 with weight 1 lets the pager take all vertical space that the wrap-content
        // thumbnail strip leaves over.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mThumbnailScroll = new HorizontalScrollView(context);
        mThumbnailLayout = new LinearLayout(context);
        mThumbnailScroll.addView(mThumbnailLayout);
        addView(mThumbnailScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 缩略图边长 (px)
     */
    public LGalleryImageView setThumbnailSize(int size) {
        mThumbnailSize = size;
        return this;
    }

    /**
     * 是否可以双指缩放
     */
    public LGalleryImageView setZoom(boolean zoom) {
        mZoom = zoom;
        return this;
    }

    /**
     * 最大放大倍数
     */
    public LGalleryImageView setZoomSize(int zoomSize) {
        mZoomSize = zoomSize;
        return this;
    }

    public LGalleryImageView hideThumbnails(boolean hide) {
        mThumbnailScroll.setVisibility(hide ? GONE : VISIBLE);
        return this;
    }

    public LGalleryImageView setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        return this;
    }

    public LGalleryImageView addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
        return this;
    }

    /**
     * 加入图片 (可含下载失败的 null, 显示为空白页), 同时生成缩略图
     */
    public LGalleryImageView addBitmap(ArrayList<Bitmap> bitmaps) {
        // Index of the first appended bitmap, so thumbnails are built only for new entries: with 3
        // stored and 2 added, the loop runs for i = 3 and 4.
        int start = mBitmaps.size();
        mBitmaps.addAll(bitmaps);
        for (int i = start; i < mBitmaps.size(); i++) {
            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setPadding(4, 4, 4, 4);
            thumbnail.setImageBitmap(mBitmaps.get(i));
            // A per-iteration copy, because the click lambda needs an effectively final value.
            int position = i;
            // A click only moves the pager; the white selection frame is drawn by setCurrentItem,
            // not here.
            thumbnail.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            mThumbnailLayout.addView(thumbnail, new LayoutParams(mThumbnailSize, mThumbnailSize));
        }
        // The adapter is created once; later calls just notify it so getCount picks up the larger
        // list size.
        if (mViewPager.getAdapter() == null) {
            mViewPager.setAdapter(new FragmentStatePagerAdapter(mFragmentManager,
                    FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @NonNull
                @Override
                public Fragment getItem(int position) {
                    // Only the index is handed over; the bitmap is looked up again when the page
                    // view is created.
                    return PageFragment.newInstance(position);
                }

                @Override
                public int getCount() {
                    // Reads the shared list live, so the count follows every addBitmap.
                    return mBitmaps.size();
                }
            });
        } else {
            mViewPager.getAdapter().notifyDataSetChanged();
        }
        return this;
    }

    /**
     * 翻到该页, 并把该页的缩略图标为选中 (白框)
     */
    public LGalleryImageView setCurrentItem(int position) {
        // The pager moves only when the position differs, while the thumbnail highlight below is
        // refreshed on every call.
        if (mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
        }
        for (int i = 0; i < mThumbnailLayout.getChildCount(); i++) {
            // A position outside the child range leaves every thumbnail transparent.
            mThumbnailLayout.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.TRANSPARENT);
        }
        return this;
    }

    /**
     * 一页一张图; 图片按下标从所在的 LGalleryImageView 取, 不放进 Bundle
     */
    public static class PageFragment extends Fragment {
        private static final String KEY_POSITION = "position";

        static PageFragment newInstance(int position) {
            PageFragment fragment = new PageFragment();
            Bundle args = new Bundle();
            args.putInt(KEY_POSITION, position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ZoomImageView imageView = new ZoomImageView(inflater.getContext());
            // container 是 ViewPager, 它的父控件就是 LGalleryImageView
            if (container != null && container.getParent() instanceof LGalleryImageView) {
                LGalleryImageView gallery = (LGalleryImageView) container.getParent();
                int position = requireArguments().getInt(KEY_POSITION);
                // A maximum of 1 makes ZoomImageView hand touches to the default handling, so the
                // pager can still swipe.
                imageView.setMaxScale(gallery.mZoom ? gallery.mZoomSize : 1);
                // Guards the index; a null entry in the list gives a blank page through
                // setImageBitmap(null).
                if (position < gallery.mBitmaps.size()) {
                    imageView.setImageBitmap(gallery.mBitmaps.get(position));
                }
            }
            return imageView;
        }
    }
}
