/*
 * Shows either a web page or an HTML fragment inside an AgentWeb view under a title bar. Callers
 * start it through the static starters, which put a URL or an HTML body, a title and an optional
 * image URL into the intent. initData reads these back, and whether HTML is present decides the
 * mode. With HTML, the body is wrapped in a full document, an optional full-width image is placed
 * at the top of the body, and the document is loaded directly; otherwise the URL is loaded.
 * initAgentWeb then applies shared WebView settings and back-key handling, and the lifecycle
 * overrides forward resume, pause and destroy to the AgentWeb instance.
 */
package com.gardavik.online.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gardavik.base.base.IPresenter;
import com.gardavik.base.utils.HtmlFormat;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.online.R;
import com.gardavik.online.constants.AgreeOn;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.ui.widget.TitleView;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.DefaultWebClient;

public class BannerDetailActivity extends BaseActivity {
    private TitleView tvTitleView;
    private ImageView mIvWebIcon;
    /**
     * Page to load; it is only read from the intent when no HTML content was passed.
     */
    private String url;

    /**
     * Intent extra keys; the image extra uses the literal key "htmlPicture" in both
     * startActivityByHtml and initData, so those two places must change together.
     */
    private static final String KEY_HTML_CONTENT = "key.html.content";
    private static final String KEY_TITLE = "key.title";
    private static final String KEY_URL = "key.url";

    /**
     * A non-empty contentHtml selects HTML mode in initAgentWeb; after initData it holds the
     * wrapped document.
     */
    private String contentHtml;
    private String title;

    /**
     * Opens the page described by an AgreeOn, using its URL and title.
     */
    public static void startActivity(Context context, AgreeOn agreeOn) {
        startActivity(context, agreeOn.getUrl(), agreeOn.getTitle());
    }

    /**
     * Opens a URL with no title extra, so the title bar is given null.
     */
    public static void startActivity(Context context, String url) {
        startActivity(context, url, null);
    }

    /**
     * Opens in HTML mode; a non-empty image URL is shown at the top of the page body.
     */
    public static void startActivityByHtml(Context context, String title, String html, String imgUrl) {
        context.startActivity(new Intent(context, BannerDetailActivity.class).putExtra(KEY_HTML_CONTENT, html).putExtra(KEY_TITLE, title).putExtra("htmlPicture", imgUrl));
    }

    public static void startActivity(Context context, String url, String title) {
        context.startActivity(new Intent(context, BannerDetailActivity.class).putExtra(KEY_URL, url).putExtra(KEY_TITLE, title));
    }

    @Override
    public void initView() {
        tvTitleView = findViewById(R.id.title_view);
        mIvWebIcon = findViewById(R.id.iv_web_icon);
    }

    @Override
    public void initData() {
        contentHtml = getIntent().getStringExtra(KEY_HTML_CONTENT);
        title = getIntent().getStringExtra(KEY_TITLE);
        String imgUrl = getIntent().getStringExtra("htmlPicture");
        // HTML mode. Example, assuming the formatting step leaves the text as is: title "A&B" and
        // content "<p>Hi</p>" become
        // <html><head><title>A&amp;B</title></head><body><p>Hi</p></body></html>; the title is
        // HTML-escaped, and a null title gives an empty title element.
        if (!TextUtils.isEmpty(contentHtml)) {
            contentHtml = HtmlFormat.getNewContent(contentHtml);
            if (!contentHtml.startsWith("<html>")) {
                contentHtml = "<html><head><title>"+TextUtils.htmlEncode(title == null ? "" : title)+"</title></head><body>"+contentHtml+"</body></html>";
            }
            // Splits at "<body>" and rebuilds the document with an img tag right after it; in the
            // example above, temp[0] ends with </head> and temp[1] starts with <p>Hi</p>. Content
            // that already starts with <html> but has no <body> gets no image.
            if (!TextUtils.isEmpty(imgUrl) && contentHtml.contains("<body>")) {
                String[] temp = contentHtml.split("<body>");
                contentHtml = temp[0] + "<body>\n<img src=\""+TextUtils.htmlEncode(imgUrl)+"\" style=\"width:100%;height:auto;display: block;\">" + temp[1];
            }
        } else {
            url = getIntent().getStringExtra(KEY_URL);
        }

        // Runs after the extras are read, because initAgentWeb picks its mode from contentHtml and
        // url.
        initAgentWeb((FrameLayout) findViewById(R.id.fl_web_content));
        tvTitleView.setCenterText(title);

        if (TextUtils.isEmpty(imgUrl)) {
            mIvWebIcon.setVisibility(View.GONE);
        } else {
            mIvWebIcon.setVisibility(View.GONE);
            // Glide loads the image into the icon view and shows ic_error_id if loading fails.
            Glide.with(mContext).load(imgUrl).error(R.drawable.ic_error_id).into(mIvWebIcon);
        }
    }

    /**
     * Set in initAgentWeb and used without a null check by the key listener and the lifecycle
     * overrides, so it must exist before the first onResume.
     */
    public AgentWeb mAgentWeb;

    private void initAgentWeb(FrameLayout flWebContent) {
        AgentWeb.PreAgentWeb preAgentWeb = AgentWeb.with(this)                                                     //传入Activity or Fragment
                .setAgentWebParent(flWebContent, -1, new FrameLayout.LayoutParams(-1, -1))   //传入AgentWeb 的父控件
                .useDefaultIndicator(-1, 3)                                                       //设置进度条颜色与高度
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)                               //严格模式
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)                          //设置web页面的错误界面
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)              //禁止打开其他应用
                .interceptUnkownUrl()                                                              //拦截找不到相关页面的Url
                .createAgentWeb()//创建AgentWeb
                .ready();
        // HTML mode: get() returns the AgentWeb without loading any URL, and the document is
        // loaded by hand. With a null base URL, relative links and image paths in the HTML have no
        // page address to resolve against.
        if (!TextUtils.isEmpty(contentHtml)) {
            mAgentWeb = preAgentWeb.get();
            LogUtil.d("contentHtml = " + contentHtml);
            WebView webView = mAgentWeb.getWebCreator().getWebView();
            WebSettings ws = webView.getSettings();
            ws.setDefaultTextEncodingName("UTF-8");
            webView.loadDataWithBaseURL(null, contentHtml, "text/html", "UTF-8", null);
        } else {
            // URL mode: go() creates the AgentWeb and starts loading url.
            mAgentWeb = preAgentWeb.go(url);
        }
        //开启Debug模式
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // AgentWeb debugging is enabled only when the app is built debuggable.
            AgentWebConfig.debug();
        }

        // The settings below apply to both modes and are set after loading has started; each call
        // fetches the WebView again through the web creator.
        mAgentWeb.getWebCreator().getWebView().setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        mAgentWeb.getWebCreator().getWebView().getSettings().setJavaScriptEnabled(true);
        //优先使用缓存
        mAgentWeb.getWebCreator().getWebView().getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //支持缩放至屏幕大小
        mAgentWeb.getWebCreator().getWebView().getSettings().setUseWideViewPort(true);
        //最通用的排列方式
        mAgentWeb.getWebCreator().getWebView().getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //自动加载图片
        mAgentWeb.getWebCreator().getWebView().getSettings().setLoadsImagesAutomatically(true);
        mAgentWeb.getWebCreator().getWebView().getSettings().setNeedInitialFocus(true);
        //自适应屏幕
        mAgentWeb.getWebCreator().getWebView().getSettings().setUseWideViewPort(false);
        // setUseWideViewPort(false) just above is the value in effect, since it replaces the
        // earlier true; overview mode then fits the page to the view width.
        mAgentWeb.getWebCreator().getWebView().getSettings().setLoadWithOverviewMode(true);
        // DOM storage lets page scripts use localStorage and sessionStorage.
        mAgentWeb.getWebCreator().getWebView().getSettings().setDomStorageEnabled(true);
        //取消缩放按钮
        mAgentWeb.getWebCreator().getWebView().getSettings().setBuiltInZoomControls(false);
        mAgentWeb.getWebCreator().getWebView().getSettings().setSupportZoom(false);

        // file: URLs may be loaded, but scripts on file pages cannot reach other files or any
        // other origin.
        mAgentWeb.getWebCreator().getWebView().getSettings().setAllowFileAccess(true);
        mAgentWeb.getWebCreator().getWebView().getSettings().setAllowFileAccessFromFileURLs(false);
        mAgentWeb.getWebCreator().getWebView().getSettings().setAllowUniversalAccessFromFileURLs(false);

        // A back key-down is consumed only when the page has history, by going back one page. With
        // no history, the task is moved to the background and false is returned, so the event
        // stays unconsumed.
        mAgentWeb.getWebCreator().getWebView().setOnKeyListener(new View.OnKeyListener() {//针对在h5按返回按钮
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {

                            mAgentWeb.getWebCreator().getWebView().goBack(); //返回上个页面
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                            moveTaskToBack(true);
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        // Resume and pause are forwarded to AgentWeb before the base class runs.
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Base teardown runs first, then AgentWeb releases its WebView.
        super.onDestroy();
        mAgentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_banner_detail;
    }
}
