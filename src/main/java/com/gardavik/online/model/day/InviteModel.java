/*
 * Holds one invited user from the "userList" key, with phone, nickname, creation date and id; the
 * phone is parsed but has no getter.
 */
package com.gardavik.online.model.day;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;

public class InviteModel implements IModel {

    @SerializedName("cTelephone")
    private String phone;  //手机号码
    @SerializedName("nickName")
    private String nickName;  //昵称
    @SerializedName("tCreateDate")
    private String createDate;  //个人中心-邀请好友 创建日期
    /**
     * The JSON "id" is exposed as toUserId.
     */
    @SerializedName("id")
    private int toUserId;

    public int getToUserId() {
        return toUserId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getNickName() {
        return nickName;
    }


}
