/*
 * Result contract: a message and a success flag.
 */
package com.gardavik.base.net;

/**
 * 数据结果接口: 提示信息与是否成功
 */

public interface AbsObjectResult {

    String getMsg();

    boolean isSuccessful();
}
