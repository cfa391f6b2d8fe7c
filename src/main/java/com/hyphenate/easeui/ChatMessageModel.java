/*
 * Plain serializable data holder describing one chat: its type, conversation id, the shop name and
 * nickname to display, sender and receiver shop names, nicknames and avatar links, a shop id, and
 * a store id, name and state. Values come in through the constructors or setters and are read back
 * unchanged by the getters, except getStoreState, which turns a null or empty value into an empty
 * string. No constructor or setter here assigns the store fields, so their getters return whatever
 * the object already holds.
 */
package com.hyphenate.easeui;

import android.text.TextUtils;

import java.io.Serializable;

public class ChatMessageModel implements Serializable {
    /**对话类型 单聊/群聊*/
    private int    chatType;
    private String conversationId;
    /**展示店名*/
    private String showShopName;
    /**展示昵称*/
    private String showNickName;
    /**发送方店名*/
    private String sendShopName;
    /**接收方店名*/
    private String receiveShopName;
    /**发送方昵称*/
    private String sendNickName;
    /**接收方昵称*/
    private String receiveNickName;
    /**发送方头像链接*/
    private String sendAvarter;
    /**接收方头像链接*/
    private String receiveAvarter;
    private String shopId;
    private String storeID;
    private String storeName;
    private String storeState;

    /**
     * TextUtils.isEmpty is true for both null and zero length, so an unset state reads as "" and
     * callers can compare or display it without a null check.
     */
    public String getStoreState() {
        return TextUtils.isEmpty(storeState)?"": storeState;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreID() {
        return storeID;
    }

    /**
     * Only the type and conversation id are set; every name, avatar link and id stays null until a
     * setter fills it.
     */
    public ChatMessageModel(int chatType, String conversationId) {
        this.chatType = chatType;
        this.conversationId = conversationId;
    }
    /**
     * Leaves chatType at 0 and every string null, so the setters must supply anything that is
     * later read.
     */
    public ChatMessageModel(){

    }

    public String getShowShopName() {
        return showShopName;
    }

    public String getShowNickName() {
        return showNickName;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setSendShopName(String sendShopName) {
        this.sendShopName = sendShopName;
    }

    public void setReceiveShopName(String receiveShopName) {
        this.receiveShopName = receiveShopName;
    }

    public void setSendNickName(String sendNickName) {
        this.sendNickName = sendNickName;
    }

    public void setReceiveNickName(String receiveNickName) {
        this.receiveNickName = receiveNickName;
    }

    public void setSendAvarter(String sendAvarter) {
        this.sendAvarter = sendAvarter;
    }

    public void setReceiveAvarter(String receiveAvarter) {
        this.receiveAvarter = receiveAvarter;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShowShopName(String showShopName) {
        this.showShopName = showShopName;
    }

    public void setShowNickName(String showNickName) {
        this.showNickName = showNickName;
    }

    /**
     * Assigns each argument unchanged, with no null or empty check, and leaves the store fields
     * untouched; all arguments after the first are strings, so swapped sender and receiver values
     * still compile.
     */
    public ChatMessageModel(int chatType, String conversationId, String showShopName, String showNickName, String sendShopName, String receiveShopName, String sendNickName, String receiveNickName, String sendAvarter, String receiveAvarter, String shopId) {
        this.chatType = chatType;
        this.conversationId = conversationId;
        this.showShopName = showShopName;
        this.showNickName = showNickName;
        this.sendShopName = sendShopName;
        this.receiveShopName = receiveShopName;
        this.sendNickName = sendNickName;
        this.receiveNickName = receiveNickName;
        this.sendAvarter = sendAvarter;
        this.receiveAvarter = receiveAvarter;
        this.shopId = shopId;
    }

    public int getChatType() {
        return chatType;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getSendShopName() {
        return sendShopName;
    }

    public String getReceiveShopName() {
        return receiveShopName;
    }

    public String getSendNickName() {
        return sendNickName;
    }

    public String getReceiveNickName() {
        return receiveNickName;
    }

    public String getSendAvarter() {
        return sendAvarter;
    }

    public String getReceiveAvarter() {
        return receiveAvarter;
    }

    public String getShopId() {
        return shopId;
    }
}
