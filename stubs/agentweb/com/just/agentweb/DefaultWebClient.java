// Stand-in for the AgentWeb library (com.just.agentweb), which is not served here: the page
// client of AgentWeb's WebView, with only the members the app calls.
package com.just.agentweb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 主页面出错时盖上错误布局, 点它重新加载; 可拦下非 http(s) 的链接
 */
public class DefaultWebClient extends WebViewClient {
    /**
     * 打开其他应用的方式: 只有禁止
     */
    public enum OpenOtherPageWays {DISALLOW}

    private final ViewGroup mFrame;
    private final int mErrorLayout;
    private final int mReloadId;
    private final boolean mInterceptUnknownUrl;
    private View mErrorView;

    DefaultWebClient(ViewGroup frame, int errorLayout, int reloadId, boolean interceptUnknownUrl) {
        mFrame = frame;
        mErrorLayout = errorLayout;
        mReloadId = reloadId;
        mInterceptUnknownUrl = interceptUnknownUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String scheme = request.getUrl().getScheme();
        return mInterceptUnknownUrl && !"http".equals(scheme) && !"https".equals(scheme);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (!request.isForMainFrame() || mErrorView != null) {
            return;
        }
        mErrorView = LayoutInflater.from(mFrame.getContext()).inflate(mErrorLayout, mFrame, false);
        mFrame.addView(mErrorView);
        View reload = mReloadId == -1 ? mErrorView : mErrorView.findViewById(mReloadId);
        reload.setOnClickListener(v -> {
            mFrame.removeView(mErrorView);
            mErrorView = null;
            view.reload();
        });
    }
}
