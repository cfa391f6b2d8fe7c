package com.gardavik.online.model.pay;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.net.ObjectResult;

/**
 * 下单结果: 新订单的id, 用于去支付
 */
public class OrderPayModel extends ObjectResult {

    @SerializedName("orderid")
    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
