/*
 * Lays out a swipe-to-reveal row and drives it by scrolling the whole layout. The first child
 * fills the width and sets the height, and the later children sit in a row past its right edge.
 * onMeasure computes mMenuWidth, which onTouchEvent uses as both the scroll limit and the snap
 * threshold. onInterceptTouchEvent and onTouchEvent share the down and last X positions. A
 * horizontal drag beyond the touch slop is taken from the children and from the parent, and on
 * release the layout snaps fully open or closed.
 */
package com.gardavik.online.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单: 第一个子 View 为内容, 占满宽度; 其余子 View 为菜单(如删除), 排在内容右侧,
 * 向左滑动露出, 松手时超过菜单一半宽度则展开, 否则收起; 不滑动的点击交给自己的点击监听
 */
public class CustomSwipeMenuLayout extends ViewGroup {
    /**
     * Distance in pixels a finger must move before a gesture counts as a drag rather than a tap.
     */
    private final int mTouchSlop;
    /**
     * X where the gesture started; it is compared against the slop both to start stealing events
     * and, on release, to tell a tap from a drag.
     */
    private float mDownX;
    /**
     * X of the previous move event, so each move scrolls only by the step since the last one.
     */
    private float mLastX;
    /**
     * Sum of the menu children's widths, rebuilt on every measure pass; it is the maximum scroll
     * offset.
     */
    private int mMenuWidth;

    public CustomSwipeMenuLayout(Context context) {
        this(context, null);
    }

    public CustomSwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        mMenuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the content child is forced to the full width; menu children take their natural
            // width.
            int childWidthSpec = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (i == 0) {
                height = child.getMeasuredHeight();
            } else {
                mMenuWidth += child.getMeasuredWidth();
            }
        }
        // The layout's own width is just the given size, so the menus lie outside its bounds to
        // the right and come into view only through scrolling.
        setMeasuredDimension(width, height);
        // 菜单与内容等高
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the horizontal move exceeds the slop, the layout intercepts the gesture, so
                // the child gets a cancel, and it asks the parent not to intercept the rest of it.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                // Returning true on down keeps this view receiving the rest of the gesture when no
                // child handled it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left lowers X, which raises the offset. Example: scrollX 50,
                // last X 300, current X 280 gives 70, and the clamp keeps it within 0..mMenuWidth.
                int scroll = (int) (getScrollX() + mLastX - ev.getX());
                scrollTo(Math.max(0, Math.min(mMenuWidth, scroll)), 0);
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                // 没有滑动: 菜单收起时当作点击, 展开时收起菜单
                if (Math.abs(ev.getX() - mDownX) <= mTouchSlop) {
                    if (getScrollX() == 0) {
                        performClick();
                    }
                    scrollTo(0, 0);
                    return true;
                }
                // Snaps at the halfway point. With a 200 px menu, a release at 120 opens to 200
                // and a release at 90 closes to 0.
                scrollTo(getScrollX() > mMenuWidth / 2 ? mMenuWidth : 0, 0);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps the same way as a release after a drag.
                scrollTo(getScrollX() > mMenuWidth / 2 ? mMenuWidth : 0, 0);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
