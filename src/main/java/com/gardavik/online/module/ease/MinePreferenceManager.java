/*
 * Eagerly created singleton that stores the chat user's nickname and avatar under two preference
 * keys. Both getters return null when nothing is stored. removeCurrentUserInfo passes null to both
 * setters.
 */
package com.gardavik.online.module.ease;

import com.gardavik.base.utils.SharePreferenceUtil;

/**
 * 当前聊天用户的昵称和头像, 存在偏好设置里
 */
public class MinePreferenceManager {

    private static final String KEY_CURRENT_USER_NICK = "chatCurrentUserNick";
    private static final String KEY_CURRENT_USER_AVATAR = "chatCurrentUserAvatar";

    private static final MinePreferenceManager instance = new MinePreferenceManager();

    public static MinePreferenceManager getInstance() {
        return instance;
    }

    public void setCurrentUserNick(String nick) {
        SharePreferenceUtil.setString(KEY_CURRENT_USER_NICK, nick);
    }

    public void setCurrentUserAvatar(String avatar) {
        SharePreferenceUtil.setString(KEY_CURRENT_USER_AVATAR, avatar);
    }

    public String getCurrentUserNick() {
        return SharePreferenceUtil.getString(KEY_CURRENT_USER_NICK, null);
    }

    public String getCurrentUserAvatar() {
        return SharePreferenceUtil.getString(KEY_CURRENT_USER_AVATAR, null);
    }

    public void removeCurrentUserInfo() {
        setCurrentUserNick(null);
        setCurrentUserAvatar(null);
    }
}
