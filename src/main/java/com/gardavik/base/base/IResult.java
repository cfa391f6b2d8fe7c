package com.gardavik.base.base;

import java.io.Serializable;

/**
 * Result数据接口基类
 */

public interface IResult extends Serializable {
    /**
     * 状态码
     *
     * @return code码
     */
    int getCode();

    /**
     * 服务端返回的错误信息
     *
     * @return 错误信息
     */
    String getMsg();

    /**
     * 数据是否请求成功
     *
     * @return 成功失败
     */
    boolean isSuccessful();
}
