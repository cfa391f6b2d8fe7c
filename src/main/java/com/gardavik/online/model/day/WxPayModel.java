package com.gardavik.online.model.day;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.net.ObjectResult;

/**
 * 微信支付预下单结果
 */
public class WxPayModel extends ObjectResult {

    /**
     * 形如 "prepay_id=..."
     */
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
