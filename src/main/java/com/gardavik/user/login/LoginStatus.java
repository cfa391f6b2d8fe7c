/*
 * Integer login-state codes held in User.loginStatus, from unknown (-1) through account deleted
 * (4).
 */
package com.gardavik.user.login;

public interface LoginStatus {
    int UNKNOWN = -1;
    int LOGIN_ING = 0;
    int LOGINED = 1;
    int LOGOUT_EXIT = 2;
    int LOGOUT_HIDE = 3;
    //表示用户删除了账号
    int LOGOUT_DELETE = 4;
}
