/*
 * Failure carrying a user-facing message, kept both in Exception and in the public field.
 */
package com.gardavik.base.net;

/**
 * 请求失败: 服务端的错误信息或网络异常
 */

public class ResponeThrowable extends Exception {

    public String message;

    public ResponeThrowable(String message, Throwable cause) {
        super(message, cause);
        this.message = message;
    }

    public String getMsg() {
        return message;
    }
}
