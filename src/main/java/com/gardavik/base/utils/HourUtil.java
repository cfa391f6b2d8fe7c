/*
 * Formats the current time on each call.
 */
package com.gardavik.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */

public class HourUtil {

    /**
     * 当前时间, 格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        // A new formatter is made on every call, so no formatter is shared between threads.
        // Locale.US keeps the digits ASCII on any device.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
