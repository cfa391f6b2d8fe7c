/*
 * Gson envelope whose isSuccessful checks only the outer code, while isDataSuccessful and
 * getDataMsg also look inside object when it was parsed as a Map.
 */
package com.gardavik.base.net;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * 服务端返回的数据外壳: {"code":200,"msg":"...","object":数据}
 */

public class HttpResult<T> {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("object")
    private T object;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getObject() {
        return object;
    }

    public boolean isSuccessful() {
        return code == 200;
    }

    /**
     * 数据层是否成功: object 为 JSON 对象时, 看它自己的 code (200 为成功)
     */
    public boolean isDataSuccessful() {
        Object dataCode = getData("code");
        // For {"code":200,"object":{"code":500}}, the outer check passes but dataCode is 500, so
        // the result is false. A payload that is not a Map, or a Map without "code", counts as
        // success.
        return isSuccessful() && (dataCode == null || ((Number) dataCode).intValue() == 200);
    }

    /**
     * 数据层的提示信息, 没有时用外层的 msg
     */
    public String getDataMsg() {
        Object dataMsg = getData("msg");
        return dataMsg != null ? dataMsg.toString() : msg;
    }

    private Object getData(String key) {
        // Only a Map payload is searched; any other payload yields null.
        return object instanceof Map ? ((Map<?, ?>) object).get(key) : null;
    }
}
