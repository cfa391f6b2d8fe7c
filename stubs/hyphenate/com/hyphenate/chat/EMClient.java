// Stand-in for the Hyphenate chat SDK (its real code is native and can't run on a JVM).
// There is no chat server here: sign-in state, conversations, messages and user info live in this
// JVM, so both sides of a chat are users of this one client, signed in one after the other.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 聊天客户端: 登录、退出、当前用户; 回调在调用线程上同步执行
 */
public class EMClient {

    private static final EMClient instance = new EMClient();

    private volatile String mCurrentUser;
    /** 每个用户一份会话 */
    private final Map<String, EMChatManager> mChatManagers = new ConcurrentHashMap<>();
    private final EMGroupManager mGroupManager = new EMGroupManager();
    private final EMUserInfoManager mUserInfoManager = new EMUserInfoManager();

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * 任何非空的账号和密码都能登录(由后台下发 HX_id/HX_password)
     */
    public void login(String userName, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(userName)) {
            callback.onError(101, "Invalid user name");
        } else if (TextUtils.isEmpty(password)) {
            callback.onError(102, "Invalid password");
        } else {
            mCurrentUser = userName;
            callback.onSuccess();
        }
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        mCurrentUser = null;
        callback.onSuccess();
    }

    /**
     * @return 当前登录的用户 id, 未登录时为 null
     */
    public String getCurrentUser() {
        return mCurrentUser;
    }

    /**
     * 当前用户的会话管理
     */
    public EMChatManager chatManager() {
        return chatManager(String.valueOf(mCurrentUser));
    }

    /**
     * 某个用户的会话管理, 发送消息时用来送达对方
     */
    EMChatManager chatManager(String user) {
        return mChatManagers.computeIfAbsent(user, k -> new EMChatManager());
    }

    public EMGroupManager groupManager() {
        return mGroupManager;
    }

    public EMUserInfoManager userInfoManager() {
        return mUserInfoManager;
    }
}
