/*
 * Exposes a user's login type, open id, token and id, plus a Throwable whose message points
 * callers to the logout flag rules.
 */
package com.gardavik.user;

/**
 * 真正的数据在 {@link User}
 */
public interface IUser {

    int getLoginType();

    String getOpenId();

    String getToken();

    String getUserId();

    class LogoutException extends Throwable {
        public LogoutException() {
            super("退出登录失败 - 请参考 IUser#logout(int flag) 参数说明");
        }
    }

}
