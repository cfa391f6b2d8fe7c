// Stand-in for the AgentWeb library (com.just.agentweb), which is not served here: its global
// settings, with only the members the app calls.
package com.just.agentweb;

import android.webkit.WebView;

/**
 * AgentWeb 全局设置
 */
public class AgentWebConfig {

    /**
     * 开启 WebView 调试 (chrome://inspect)
     */
    public static void debug() {
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
