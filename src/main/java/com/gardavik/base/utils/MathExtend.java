/*
 * Decimal arithmetic on numeric strings through BigDecimal, avoiding binary rounding.
 */
package com.gardavik.base.utils;

import java.math.BigDecimal;

/**
 * 精确的十进制运算 (字符串)
 */

public class MathExtend {

    public static String add(String v1, String v2) {
        // For example, add("0.1","0.2") returns "0.3". toPlainString never uses exponent form. A
        // non-numeric string throws NumberFormatException.
        return new BigDecimal(v1).add(new BigDecimal(v2)).toPlainString();
    }

    public static String subtract(String v1, String v2) {
        return new BigDecimal(v1).subtract(new BigDecimal(v2)).toPlainString();
    }

    public static String multiply(String v1, String v2) {
        // The scale is the sum of the inputs' scales; multiply("1.10","2") returns "2.20".
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).toPlainString();
    }
}
