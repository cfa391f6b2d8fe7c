/*
 * Holds the application context and shows short toasts from any thread.
 */
package com.gardavik.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具, 在主线程显示; Application 中先 init
 */

public class ToastUtil {

    private static Context sContext;

    public static void init(Context context) {
        // Stores the application context, so no Activity is kept alive.
        sContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static void show(String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            // From a background thread, the call is posted to the main looper and re-enters show,
            // which then takes the main-thread branch.
            new Handler(Looper.getMainLooper()).post(() -> show(msg));
        }
    }

    public static void showNetError() {
        show("网络异常，请检查网络");
    }
}
