/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, two characters per byte, so
 * the result is always 32 characters long.
 */
package com.gardavik.online.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 签名工具
 */
public class MD5Utils {

    /**
     * 文本的 MD5, 小写十六进制; charset 为空时用默认编码
     */
    public static String MD5Encode(String text, String charset) {
        try {
            // A null or empty charset falls back to the platform default encoding, so the same
            // text can hash differently on devices with other defaults.
            byte[] bytes = charset == null || charset.isEmpty() ? text.getBytes() : text.getBytes(Charset.forName(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // Masking with 0xff turns the signed byte into 0..255, so -1 prints as ff rather
                // than as a sign-extended ffffffff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
