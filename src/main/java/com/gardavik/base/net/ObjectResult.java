/*
 * Gson model for a payload that carries its own code and msg; code 200 means success, and toString
 * prints both fields for logging.
 */
package com.gardavik.base.net;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IResult;

/**
 * Gson 数据基类: 数据自带的 code (200 为成功) 与 msg
 */

public class ObjectResult implements IResult, AbsObjectResult {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public boolean isSuccessful() {
        // Gson leaves code at 0 when the field is missing, so such a payload reads as failed.
        return code == 200;
    }

    @Override
    public String toString() {
        return "ObjectResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
