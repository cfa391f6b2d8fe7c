/*
 * Login-session model that Gson fills from server fields (token, userId, avatar, nickname, two HX
 * values), implementing both IUser and IUserInfo. An optional UserDetailEntity, once attached,
 * takes over avatar, nickname and mobile, and the getters copy its values back into the local
 * fields. loginStatus holds LoginStatus codes and starts at UNKNOWN. Attaching a changed detail
 * entity calls UserManager.notifyUserInfo, so observers hear about profile updates.
 */
package com.gardavik.user.login;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.utils.StringUtil;
import com.gardavik.user.IUser;
import com.gardavik.user.IUserInfo;

import java.util.HashMap;

public class User extends ObjectResult implements IUser, IUserInfo {

    @SerializedName("Token")
    private String token;

    @SerializedName("userId")
    private String userId;

    @SerializedName("head_picture")
    private String avatar;

    @SerializedName("nick_name")
    private String nickName;

    @SerializedName("HX_id")
    private String hxID;

    @SerializedName("HX_password")
    private String hxPsd;


    public String getHxID() {
        return hxID;
    }

    public String getHxPsd() {
        return hxPsd;
    }

    /**
     * Null is ignored. Only a detail entity that differs by UserDetailEntity.equals replaces the
     * current one and notifies UserManager, returning true; re-sending identical details returns
     * false without notifying.
     */
    public boolean setUserDetailEntity(UserDetailEntity userDetailEntity) {
        if (userDetailEntity == null) {
            return false;
        }
        if (!userDetailEntity.equals(this.userDetailEntity)) {
            this.userDetailEntity = userDetailEntity;
            UserManager.getInstance().notifyUserInfo();
            return true;
        }
        return false;
    }


    public UserDetailEntity getUserDetailEntity() {
        return userDetailEntity;
    }

    /**
     * Null until setUserDetailEntity succeeds; while null, getMobile returns an empty string and
     * avatar and nickname come from the parsed fields.
     */
    private UserDetailEntity userDetailEntity;

    /**
     * 0 正在登录 ，1 登录成功 ，2 退出 不删除账号  3退出并且隐藏账号  4表示用户删除了账号
     **/
    private int loginStatus = LoginStatus.UNKNOWN;

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int status) {
        this.loginStatus = status;
    }

    /**
     * Same effect as setLoginStatus: the flag becomes the login status exactly as given.
     */
    public void logout(int flag) {
        this.loginStatus = flag;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    /**
     * When details are attached, the detail's head picture overwrites the avatar field, so a value
     * set through setAvatar lasts only until the next call made with details present.
     */
    public String getAvatar() {
        if (userDetailEntity != null) {
            avatar = userDetailEntity.getHeadPicture();
        }
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return userDetailEntity != null ? userDetailEntity.getcTelephone() : "";
    }

    /**
     * Same overwrite rule as getAvatar, using the detail's nickname.
     */
    public String getNickName() {
        if (userDetailEntity != null) {
            nickName = userDetailEntity.getNickName();
        }
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * This is an overload, not an override of Object.equals: it is chosen only when the argument's
     * static type is User, and it expects a non-null argument. It compares status, token and id,
     * plus the derived nickname, avatar and mobile.
     */
    public boolean equals(User user) {
        if (this == user) {
            return true;
        }
        return getLoginStatus() == user.getLoginStatus()
                &&  StringUtil.contentEquals(getToken(), user.getToken())
                && StringUtil.contentEquals(getUserId(), user.getUserId())
                && StringUtil.contentEquals(getNickName(), user.getNickName())
                && StringUtil.contentEquals(getAvatar(), user.getAvatar())
                && StringUtil.contentEquals(getMobile(), user.getMobile());

    }


    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "User{" +
                "token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", loginStatus=" + loginStatus +
                '}';
    }

    /**
     * Fixed values: login type 0, and null for open id, attributes and email.
     */
    @Override
    public int getLoginType() {
        return 0;
    }

    @Override
    public String getOpenId() {
        return null;
    }

    @Override
    public HashMap<String, String> getAttrs() {
        return null;
    }

    @Override
    public String getEmail() {
        return null;
    }
}
