/*
 * Thin wrappers that pass an activity to the StatusBarUtil library to get a see-through status bar
 * and dark status bar icons; they add no logic of their own.
 */
package com.gardavik.ui.base;

import android.app.Activity;

import com.jaeger.library.StatusBarUtil;

/**
 * 状态栏工具: 透明状态栏、深色图标
 */
public class NewStatusBarUtil {

    /**
     * 状态栏透明, 内容延伸到状态栏下面
     */
    public static void setTransparentForWindow(Activity activity) {
        StatusBarUtil.setTransparentForWindow(activity);
    }

    /**
     * 状态栏文字和图标为深色, 用于浅色背景
     */
    public static void setDarkMode(Activity activity) {
        StatusBarUtil.setDarkMode(activity);
    }
}
