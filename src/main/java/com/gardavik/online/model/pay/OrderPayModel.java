/*
 * Response of placing an order, exposing the "orderid" value as a read-only string.
 */
package com.gardavik.online.model.pay;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.net.ObjectResult;

/**
 * 下单返回: 去支付的订单号
 */
public class OrderPayModel extends ObjectResult {

    @SerializedName("orderid")
    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
