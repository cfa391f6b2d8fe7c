package com.gardavik.base.base;

import com.gardavik.base.net.ResponeThrowable;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * UI基类
 */

public interface UI<T> {
    /**
     * 获取LifecycleProvider
     *
     * @return LifecycleProvider
     */
    LifecycleProvider getLifecycleProvider();

    /**
     * 请求成功
     *
     * @param object 数据源
     */
    void onSuccess(T object);

    /**
     * 请求异常
     *
     * @param e
     */
    void onFail(ResponeThrowable e);

    /**
     * 需要登录
     *
     * @param msg 错误信息
     */
    void onGotoLogin(String msg);
}
