/*
 * String helpers for null-tolerant equality and phone masking.
 */
package com.gardavik.base.utils;

import android.text.TextUtils;

/**
 * 字符串工具
 */

public class StringUtil {

    /**
     * 内容相等, 两个 null 也相等
     */
    public static boolean contentEquals(String s1, String s2) {
        return TextUtils.equals(s1, s2);
    }

    /**
     * 手机号中间四位隐藏, 如 130****0000
     */
    public static String mobileAddPassword(String mobile) {
        // Keeps the first three characters and everything from index 7. Inputs shorter than 7
        // characters throw.
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
