/*
 * Holds one user-detail response parsed by Gson. The SerializedName annotations map server keys
 * such as "creatTime" and "tHmStoreId" onto these fields, and the nested BuyerModel holds the
 * avatar, chat id and nickname. Only getters are exposed, so the page reads the data but never
 * changes it.
 */
package com.gardavik.online.activity.shop;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.online.model.day.GoodModel;

import java.util.List;

/**
 * 用户详情
 */
public class UserDetailModel extends ObjectResult {
    @SerializedName("creatTime")
    private String attTime;// 时间
    @SerializedName("count")
    private int orderCount;// 订单数量
    @SerializedName("buyerDetail")
    private BuyerModel buyerModel;// 买家信息
    @SerializedName("tHmStoreName")
    private String storeName;// 店铺信息
    /**
     * A missing store id or count stays 0 after parsing, which the detail page treats as no store
     * and no orders.
     */
    @SerializedName("tHmStoreId")
    private int storeId;
    @SerializedName("productlist")
    private List<GoodModel> goodImageList;// 图片列表

    public int getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getAttTime() {
        return attTime;
    }

    public BuyerModel getBuyerModel() {
        return buyerModel;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public List<GoodModel> getGoodImageList() {
        return goodImageList;
    }

    /**
     * Buyer section of the response; the page hides the chat button when hxId is empty.
     */
    public static class BuyerModel implements IModel {
        @SerializedName("headPicture")
        private String headPicture;// 头像
        @SerializedName("hxId")
        private String hxId;// hxId
        @SerializedName("nickName")
        private String nickName;// 用户名

        public String getNickName() {
            return nickName;
        }

        public String getHeadPicture() {
            return headPicture;
        }

        public String getHxId() {
            return hxId;
        }
    }
}
