/*
 * Response of a payment pre-order request. The "package" key maps to packageValue because package
 * is a Java keyword. Neither value has a setter.
 */
package com.gardavik.online.model.day;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.net.ObjectResult;

/**
 * 微信支付预下单返回: package 为 "prepay_id=..." , 与时间戳一起签名发起支付
 */
public class WxPayModel extends ObjectResult {

    @SerializedName("package")
    private String packageValue;
    @SerializedName("timeStamp")
    private String timeStamp;

    public String getPackageValue() {
        return packageValue;
    }

    public String getTimeStamp() {
        return timeStamp;
    }
}
