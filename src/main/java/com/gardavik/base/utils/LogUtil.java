/*
 * Thin wrappers over android.util.Log; the one-argument forms use the fixed tag "LogUtil".
 */
package com.gardavik.base.utils;

import android.util.Log;

/**
 * 日志工具
 */

public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
