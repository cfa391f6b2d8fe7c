/*
 * Converts dp to pixels and reads the status bar height.
 */
package com.gardavik.base.utils;

import android.content.Context;

/**
 * 尺寸工具
 */

public class Util {

    public static int dipToPx(float dp, Context context) {
        // Adding 0.5 rounds to the nearest pixel; 10dp at density 2.75 is 27.5 + 0.5, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, so the height falls back to 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
