/*
 * Money and account formatting: two-decimal prices, a smaller currency sign and a masked account.
 */
package com.gardavik.base.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额与账号的显示格式
 */

public class NumberUtil {

    /**
     * 保留两位小数, 如 12.5 -> "12.50"
     */
    public static String getPrice(double price) {
        // The double goes through its string form, so BigDecimal rounds the printed value, not the
        // binary one.
        return getPrice(String.valueOf(price));
    }

    public static String getPrice(String price) {
        // HALF_UP rounding: "2.345" gives "2.35" and "2" gives "2.00". A non-numeric string
        // throws.
        return new BigDecimal(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 显示用的价格文字, 两位小数
     */
    public static String getPriceText(String price) {
        return getPrice(price);
    }

    /**
     * "￥" 缩小显示在价格前
     */
    public static CharSequence getMinifyMoneySymbol(String price) {
        SpannableString text = new SpannableString("￥" + price);
        // Only the first character, the sign, is drawn at 60% size.
        text.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * 账号中间用 * 隐藏, 只露出前后四位
     */
    public static String getConfoundAccount(String account) {
        // Accounts of 8 characters or fewer are too short to mask and are returned unchanged. For
        // example, "6222021234567890" gives "6222 **** 7890".
        if (account == null || account.length() <= 8) {
            return account;
        }
        return account.substring(0, 4) + " **** " + account.substring(account.length() - 4);
    }
}
