/*
 * Full-string regex checks; a null input is always false.
 */
package com.gardavik.base.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */

public class RegularUtil {

    /**
     * 11位大陆手机号, 以1开头
     */
    public static boolean isPhone(String phone) {
        // Pattern.matches must match the whole input, so "1" plus exactly ten digits passes.
        return phone != null && Pattern.matches("1\\d{10}", phone);
    }

    /**
     * 密码规则是由6-20位同时含字母和数字组成
     */
    public static boolean isPassword(String password) {
        // The two lookaheads require at least one digit and one letter; the class then allows only
        // letters and digits.
        return password != null && Pattern.matches("(?=.*\\d)(?=.*[A-Za-z])[0-9A-Za-z]{6,20}", password);
    }

    /**
     * 6位数字验证码
     */
    public static boolean isVerificationCode(String code) {
        return code != null && Pattern.matches("\\d{6}", code);
    }
}
