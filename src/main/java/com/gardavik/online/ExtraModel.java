/*
 * Gson-mapped push payload holding a message id and a role; the JSON key "msgID" maps to msgId.
 */
package com.gardavik.online;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 推送消息的附加数据: 点开通知后打开的订单消息
 */
public class ExtraModel implements Serializable {

    /**
     * The id of the order message to open.
     */
    @SerializedName("msgID")
    private String msgId;
    /**
     * 1 卖家 其他 买家
     */
    @SerializedName("role")
    private String role;

    public ExtraModel(String msgId, String role) {
        this.msgId = msgId;
        this.role = role;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getRole() {
        return role;
    }
}
