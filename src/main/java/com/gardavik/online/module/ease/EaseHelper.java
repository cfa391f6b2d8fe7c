/*
 * Lazily created singleton around the chat SDK client. It reports whether a chat user is signed
 * in, keeps the auto-login flag and the current user name in shared preferences, and asks for the
 * notification permission at most once per process. init has to run first; without it
 * showNotificationPermissionDialog returns without asking. logoutSuccess turns auto-login off and
 * stores an empty user name.
 */
package com.gardavik.online.module.ease;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.online.MyApplication;
import com.hyphenate.chat.EMClient;

/**
 * 环信帮助类: 初始化、自动登录状态、当前用户
 */
public class EaseHelper {

    private static final String KEY_AUTO_LOGIN = "chatAutoLogin";
    /**
     * Request code passed along with the notification permission request.
     */
    private static final int REQUEST_NOTIFICATION = 1001;

    private static EaseHelper instance;

    /**
     * Created together with the helper. It holds no state of its own and writes straight to
     * preferences.
     */
    private final Model mModel = new Model();
    private Context mContext;
    /**
     * Set when a request is made and never cleared, so a denied request is not repeated while the
     * process lives.
     */
    private boolean mNotificationAsked;

    public interface DataSyncListener {
        void onSyncComplete(boolean success);
    }

    /**
     * Synchronized so that concurrent first calls cannot build two helpers.
     */
    public synchronized static EaseHelper getInstance() {
        if (instance == null) {
            instance = new EaseHelper();
        }
        return instance;
    }

    /**
     * 重复调用无影响
     */
    public synchronized void init(Context context) {
        // Only the first context is kept, converted to the application context so the helper holds
        // no activity. Later calls change nothing.
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
    }

    public Model getModel() {
        return mModel;
    }

    public boolean isLoggedIn() {
        // Signed in means the SDK reports a non-empty current user; both null and "" count as
        // signed out.
        return !TextUtils.isEmpty(EMClient.getInstance().getCurrentUser());
    }

    /**
     * 下次启动是否自动登录聊天
     */
    public boolean getAutoLogin() {
        return SharePreferenceUtil.getBoolean(KEY_AUTO_LOGIN, false);
    }

    public void setAutoLogin(boolean autoLogin) {
        SharePreferenceUtil.setBoolean(KEY_AUTO_LOGIN, autoLogin);
    }

    /**
     * 聊天退出成功后清除登录状态
     */
    public void logoutSuccess() {
        setAutoLogin(false);
        mModel.setCurrentUserName("");
    }

    /**
     * Android 13 起通知需要运行时权限: 每次启动最多向当前页面申请一次
     */
    public void showNotificationPermissionDialog() {
        // Returns early if a request was already made, if init never ran, if the device runs below
        // API 33, or if the permission is already granted.
        if (mNotificationAsked || mContext == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The request goes through the most recently resumed activity. If no activity is open,
        // nothing is asked and the flag stays false, so a later call can try again.
        Activity activity = MyApplication.getApp().getLifecycleCallbacks().current();
        if (activity == null) {
            return;
        }
        mNotificationAsked = true;
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_NOTIFICATION);
    }

    /**
     * 聊天用户的本地记录
     */
    public static class Model {

        private static final String KEY_CURRENT_USER = "chatCurrentUserName";

        public void setCurrentUserName(String userName) {
            SharePreferenceUtil.setString(KEY_CURRENT_USER, userName);
        }
    }
}
