/*
 * Base callback for handling a Resource by its status. onError, onLoading and hideLoading do
 * nothing unless overridden. hideErrorMsg defaults to false and is set through the second
 * constructor.
 */
package com.gardavik.online.module.ease.common.interfaceimplement;

import androidx.annotation.Nullable;

/**
 * 解析 Resource 的回调: 只有 onSuccess 必须实现
 */
public abstract class OnResourceParseCallback<T> {

    /**
     * 为 true 时失败不弹提示, onError 照常回调
     */
    public boolean hideErrorMsg;

    public OnResourceParseCallback() {
    }

    public OnResourceParseCallback(boolean hideErrorMsg) {
        this.hideErrorMsg = hideErrorMsg;
    }

    public abstract void onSuccess(@Nullable T data);

    public void onError(int code, String message) {
    }

    public void onLoading(@Nullable T data) {
    }

    public void hideLoading() {
    }
}
