// Stand-in for the AgentWeb library (com.just.agentweb), which is not served here: a plain
// android.webkit.WebView put into the given parent, with only the members the app calls.
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 网页容器: WebView 加顶部进度条, 放进调用方给的父控件
 */
public class AgentWeb {
    /**
     * 只有严格模式: 不向页面注入任何 Java 对象
     */
    public enum SecurityType {STRICT_CHECK}

    public interface WebCreator {
        WebView getWebView();
    }

    private final WebView mWebView;

    private AgentWeb(WebView webView) {
        mWebView = webView;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return () -> mWebView;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public class WebLifeCycle {
        public void onResume() {
            mWebView.onResume();
        }

        public void onPause() {
            mWebView.onPause();
        }

        public void onDestroy() {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
        }
    }

    public static class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private int mIndex;
        private ViewGroup.LayoutParams mLayoutParams;
        private int mIndicatorColor = -1;
        private int mIndicatorHeight = 2;
        private int mErrorLayout;
        private int mReloadId = -1;
        private boolean mInterceptUnknownUrl;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams lp) {
            mParent = parent;
            mIndex = index;
            mLayoutParams = lp;
            return this;
        }

        /**
         * color 为 -1 时用默认颜色, 高度单位 dp
         */
        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            mIndicatorColor = color;
            mIndicatorHeight = heightDp;
            return this;
        }

        /**
         * This stub ignores the type; the real AgentWeb keeps it and uses it to check the Java
         * objects injected into pages.
         */
        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        /**
         * 主页面加载失败时显示的布局; reloadId 为 -1 时点整个布局重新加载
         */
        public AgentBuilder setMainFrameErrorView(int layoutRes, int reloadId) {
            mErrorLayout = layoutRes;
            mReloadId = reloadId;
            return this;
        }

        /**
         * 只有 DISALLOW: 链接从不交给其他应用打开
         */
        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            // This stub ignores the way; the real library uses it to decide how links meant for
            // other apps are handled.
            return this;
        }

        /**
         * 拦下非 http(s) 的链接, 不在 WebView 里打开
         */
        public AgentBuilder interceptUnkownUrl() {
            mInterceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            FrameLayout frame = new FrameLayout(mActivity);
            WebView webView = new WebView(mActivity);
            frame.addView(webView, -1, -1);
            ProgressBar bar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
            if (mIndicatorColor != -1) {
                bar.setProgressTintList(ColorStateList.valueOf(mIndicatorColor));
            }
            float density = mActivity.getResources().getDisplayMetrics().density;
            frame.addView(bar, -1, (int) (mIndicatorHeight * density));
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    bar.setProgress(newProgress);
                    bar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            });
            webView.setWebViewClient(new DefaultWebClient(frame, mErrorLayout, mReloadId, mInterceptUnknownUrl));
            mParent.addView(frame, mIndex, mLayoutParams);
            return new PreAgentWeb(new AgentWeb(webView));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb mAgentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        /**
         * 视图在 createAgentWeb 时已放好
         */
        public PreAgentWeb ready() {
            // In the real library, ready sets up the web view and its settings before go or get;
            // in this stub it does nothing.
            return this;
        }

        public AgentWeb get() {
            return mAgentWeb;
        }

        public AgentWeb go(String url) {
            mAgentWeb.mWebView.loadUrl(url);
            return mAgentWeb;
        }
    }
}
