/*
 * Response model on top of ObjectResult with no required fields. It carries an order message from
 * either the buyer or the seller side, unread order and platform message counts, a status, a
 * receiver id, and an order's id with its current and former paid amounts. Keys that a response
 * lacks leave Java defaults: 0 for ints, null for strings and objects.
 */
package com.gardavik.online.model;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.online.activity.to.MsgDetailModel;

public class BaseCommonModel extends ObjectResult {

    /**
     * 买家消息和卖家消息都是这个类型
     */
    @SerializedName("buyerOrderMs")
    private MsgDetailModel buyerOrderMs;
    @SerializedName("salerOrderMs")
    private MsgDetailModel salerOrderMs;

    /**
     * 判断买家消息对象还是卖家消息对象
     * @return MsgDetailModel
     */
    public  MsgDetailModel getMsgDetailModel(){
        // The seller message wins whenever it is present. The buyer message is returned only when
        // salerOrderMs is null, and the result is null if neither key came back.
        return salerOrderMs == null?buyerOrderMs:salerOrderMs;
    }

    @SerializedName("islogisticsCompanies")
    private int islogisticsCompanies;

    @SerializedName("status")
    private int status;

    @SerializedName("unreadOrderMsCount")
    private int unreadOrderMsCount;
    @SerializedName("unreadPlatformMsCount")
    private int unreadPlatformMsCount;

    public int getIslogisticsCompanies() {
        return islogisticsCompanies;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUnreadPlatformMsCount() {
        return unreadPlatformMsCount;
    }

    public int getUnreadOrderMsCount() {
        return unreadOrderMsCount;
    }

    @SerializedName("receiver_id")
    private int receiverId;

    public int getReceiverId() {
        return receiverId;
    }

    /**
     * Amounts are held as strings exactly as received, with no numeric parsing here. The setters
     * allow them to be replaced after deserialization.
     */
    @SerializedName("amountPaid")
    private String amountPaid;
    public String getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(String amountPaid) {
        this.amountPaid = amountPaid;
    }

    @SerializedName("oldAmountPaid")
    private String oldAmountPaid;
    public String getOldAmountPaid() {
        return oldAmountPaid;
    }

    public void setOldAmountPaid(String oldAmountPaid) {
        this.oldAmountPaid = oldAmountPaid;
    }

    /**
     * The JSON key is the all-lowercase orderid, unlike the field name.
     */
    @SerializedName("orderid")
    private int orderId;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
