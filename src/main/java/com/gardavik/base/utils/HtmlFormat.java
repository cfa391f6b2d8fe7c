/*
 * Inserts a style attribute after every "<img" in the HTML.
 */
package com.gardavik.base.utils;

/**
 * Html 内容适配手机屏幕
 */

public class HtmlFormat {

    /**
     * 图片按屏幕宽度缩放
     */
    public static String getNewContent(String html) {
        // The pattern has no regex metacharacters, so it matches the literal text.
        return html.replaceAll("<img", "<img style=\"max-width:100%;height:auto\"");
    }
}
