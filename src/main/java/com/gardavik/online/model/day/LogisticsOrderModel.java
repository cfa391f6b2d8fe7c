/*
 * Holds one published logistics order as parsed from JSON by Gson: each field is bound to a fixed
 * key through @SerializedName, and the class offers no constructor or setters, so its values come
 * only from that parsing and are read back through plain getters. A key missing from the JSON
 * leaves its number field at 0 and its string field at null.
 */
package com.gardavik.online.model.day;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;

/**
 * 物流发布的订单model
 */
public class LogisticsOrderModel implements IModel {

    //发布物流订单id
    @SerializedName("id")
    private int LogisticsOrderId;

    //创建时间
    @SerializedName("createTime")
    private String createTime;

    //物流公司名称
    @SerializedName("logisticsCompanyName")
    private String logisticsCompanyName;

    //物流公司电话
    @SerializedName("logisticsCompanyMobile")
    private String logisticsCompanyPhone;

    //订单号
    @SerializedName("orderNumber")
    private String orderNumber;

    //物流公司id
    @SerializedName("logisticsCompanyId")
    private int logisticsCompanyId;

    //买家名称
    @SerializedName("buyerName")
    private String buyerName;

    //买家电话
    @SerializedName("buyerMobile")
    private String buyerPhone;

    //卖家名称
    @SerializedName("sellerName")
    private String sellerName;

    //卖家电话
    @SerializedName("sellerMobile")
    private String sellerPhone;

    //货物描述
    @SerializedName("goodDescription")
    private String tradeDescription;

    //物流描述
    @SerializedName("logisticsDescription")
    private String logisticsDescription;

    //订单金额
    @SerializedName("orderAmount")
    private double orderAmount;

    //订单优惠金额
    @SerializedName("preferentialAmount")
    private double postPreferentialAmount;

    //是否支付
    @SerializedName("isPay")
    private int isPay;

    //是否完成
    @SerializedName("isFinish")
    private int isFinish;

    public String getCreateTime() {
        return createTime;
    }

    public String getLogisticsCompanyName() {
        return logisticsCompanyName;
    }

    /**
     * Reads the value sent under the key logisticsCompanyMobile; several fields here use a Java
     * name that differs from their JSON key, so renaming a field is harmless but editing its
     * annotation changes which key is read.
     */
    public String getLogisticsCompanyPhone() {
        return logisticsCompanyPhone;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getBuyerPhone() {
        return buyerPhone;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getSellerPhone() {
        return sellerPhone;
    }

    public String getTradeDescription() {
        return tradeDescription;
    }

    public String getLogisticsDescription() {
        return logisticsDescription;
    }

    /**
     * Boxes the primitive field, so the result is never null; an absent orderAmount key yields
     * 0.0, which callers cannot tell apart from a real zero amount.
     */
    public Double getOrderAmount() {
        return orderAmount;
    }

    public Double getPostPreferentialAmount() {
        return postPreferentialAmount;
    }

    /**
     * Returns the raw integer from isPay; the class attaches no meaning to particular values.
     */
    public int getIsPay() {
        return isPay;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public int getLogisticsOrderId() {
        return LogisticsOrderId;
    }

    public int getLogisticsCompanyId() {
        return logisticsCompanyId;
    }

}
