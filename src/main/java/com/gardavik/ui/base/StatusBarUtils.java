/*
 * Detects an on-screen navigation bar by comparing the display's full size with the size available
 * to the app. A difference in either width or height counts as a bar being shown.
 */
package com.gardavik.ui.base;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

/**
 * 状态栏/导航栏工具
 */
public class StatusBarUtils {

    /**
     * 是否显示了导航栏: 屏幕的实际尺寸大于应用可用的尺寸时, 差出的部分就是导航栏
     */
    public static boolean hasNavigationBarShow(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        return realSize.x != size.x || realSize.y != size.y;
    }
}
