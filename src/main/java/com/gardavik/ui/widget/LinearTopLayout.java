/*
 * Adds the system status bar height to the top padding in the constructor, so content starts below
 * a transparent status bar.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 页面顶部栏: 用在透明状态栏的页面, 顶部让出状态栏的高度
 */
public class LinearTopLayout extends LinearLayout {

    public LinearTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The height comes from the platform dimen resource. When the resource is not found, the
        // id is 0 and no padding is added.
        int statusBarHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        setPadding(getPaddingLeft(), getPaddingTop() + statusBarHeight, getPaddingRight(), getPaddingBottom());
    }
}
