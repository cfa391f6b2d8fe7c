/*
 * Result wrapper for chat requests, built only through its three factories. status, data and
 * errorCode are public fields, while the message is read through getMessage.
 */
package com.gardavik.online.module.ease.common.net;

import com.gardavik.online.module.ease.common.enums.Status;

/**
 * 聊天请求的结果: 状态、数据, 失败时的错误码和信息
 */
public class Resource<T> {

    public Status status;
    public T data;
    /**
     * Set to 0 by success and loading. error uses the caller's code, for example -1 when
     * SplashViewModel finds no app user.
     */
    public int errorCode;
    private String message;

    private Resource(Status status, T data, int errorCode, String message) {
        this.status = status;
        this.data = data;
        this.errorCode = errorCode;
        this.message = message;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, 0, null);
    }

    public static <T> Resource<T> error(int errorCode, String message) {
        return new Resource<>(Status.ERROR, null, errorCode, message);
    }

    /**
     * Unlike error, loading can carry data that is already available.
     */
    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, 0, null);
    }

    public String getMessage() {
        return message;
    }
}
