/*
 * Static access to the private "config" preferences file.
 */
package com.gardavik.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具, 使用前先 init (Application.attachBaseContext)
 */

public class SharePreferenceUtil {

    private static final String NAME = "config";

    /**
     * Null until init runs, so any getter or setter called earlier throws NullPointerException.
     */
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sPreferences.getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        // apply writes to disk in the background; the new value is readable at once.
        sPreferences.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sPreferences.getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        sPreferences.edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sPreferences.getString(key, defValue);
    }

    public static void setString(String key, String value) {
        sPreferences.edit().putString(key, value).apply();
    }
}
