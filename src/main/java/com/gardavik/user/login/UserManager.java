/*
 * Keeps a single, lazily created current user, read once from SharedPreferences as JSON when the
 * instance is built. login and logout change that user and then go through notifyUserInfo, which
 * writes it back and notifies observers with the user as the argument.
 */
package com.gardavik.user.login;

import com.gardavik.base.utils.GsonUtil;
import com.gardavik.base.utils.SharePreferenceUtil;

import java.util.Observable;

/**
 * 用户管理: 当前用户保存在 SharedPreferences, 变化时通知 {@link UserObserver}
 */
public class UserManager extends Observable {

    private static final String KEY_USER = "user";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UserManager instance;

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * 从未登录时是一个空的 User; 退出登录后保留账号, 只改登录状态
     */
    private User user;

    private UserManager() {
        user = GsonUtil.fromJson(SharePreferenceUtil.getString(KEY_USER, null), User.class);
        if (user == null) {
            user = new User();
        }
    }

    public User getUser() {
        return user;
    }

    public boolean isLogin() {
        return user.getLoginStatus() == LoginStatus.LOGINED;
    }

    public void login(User user) {
        // Marks the caller's own object as logged in before it becomes the current user.
        user.setLoginStatus(LoginStatus.LOGINED);
        this.user = user;
        notifyUserInfo();
    }

    /**
     * @param flag {@link LoginStatus}, 如 LOGOUT_EXIT 退出不删除账号
     */
    public void logout(int flag) {
        user.logout(flag);
        notifyUserInfo();
    }

    /**
     * 保存用户并通知观察者
     */
    public void notifyUserInfo() {
        SharePreferenceUtil.setString(KEY_USER, GsonUtil.toJson(user));
        // Without setChanged, Observable.notifyObservers would send nothing.
        setChanged();
        notifyObservers(user);
    }
}
