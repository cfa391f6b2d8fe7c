/*
 * Sets up shared services in a fixed order. attachBaseContext initializes preferences, records the
 * system language and wraps the base context in the chosen locale; onCreate then publishes the
 * static instance and starts toasts, language management, the saved user, chat, lifecycle tracking
 * and push registration. Static copy helpers use the published instance, so they work only after
 * onCreate.
 */
package com.gardavik.online;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;

import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.module.ease.EaseHelper;
import com.gardavik.online.module.ease.common.interfaceimplement.UserActivityLifecycleCallbacks;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.language.LocalManageUtil;
import com.gardavik.user.login.UserManager;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * 应用入口: 初始化偏好设置、语言、提示、用户、聊天和推送
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate; getApp and getContext return null before that.
     */
    private static MyApplication app;

    /**
     * One callbacks instance is registered in onCreate and exposed through getLifecycleCallbacks,
     * so other code reads the same tracker.
     */
    private final UserActivityLifecycleCallbacks mLifecycleCallbacks = new UserActivityLifecycleCallbacks();

    public static MyApplication getApp() {
        return app;
    }

    public static Context getContext() {
        return app;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // 语言设置读写偏好, 必须先初始化
        SharePreferenceUtil.init(base);
        LocalManageUtil.saveSystemCurrentLanguage(base);
        // The locale-wrapped context becomes the base, so resources resolve in the chosen
        // language.
        super.attachBaseContext(LocalManageUtil.getLocalContext(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so code run by the later initializers can already reach the application.
        app = this;
        // Must precede any toast and any FileSizeUtil.AppCache, both of which read ToastUtil's
        // context.
        ToastUtil.init(this);
        LocalManageUtil.initLocalManage(this);
        // 恢复已保存的用户
        UserManager.getInstance();
        EaseHelper.getInstance().init(this);
        // Registered after chat setup.
        registerActivityLifecycleCallbacks(mLifecycleCallbacks);
        initPush();
    }

    /**
     * 注册推送, 登录后 MainActivity 上传得到的 registration id
     */
    private void initPush() {
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Registration results are only logged here.
                LogUtil.d("push", "registration id: " + deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                LogUtil.e("push", "register failed: " + errCode + " " + errDesc);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Records the system language again when the device configuration changes.
        LocalManageUtil.saveSystemCurrentLanguage(this, newConfig);
    }

    public UserActivityLifecycleCallbacks getLifecycleCallbacks() {
        return mLifecycleCallbacks;
    }

    public static void copy(String text) {
        // The four strings are the toast text in each supported language, chosen by LanguageUtils.
        copy(text, LanguageUtils.getTranslateText("复制成功", "Copié", "Copiado", "Copied"));
    }

    /**
     * 复制到剪贴板并提示
     */
    public static void copy(String text, String msg) {
        // Uses the static app, so this throws if called before onCreate.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        ToastUtil.show(msg);
    }
}
