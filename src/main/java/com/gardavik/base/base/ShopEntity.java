/*
 * Gson target for a store response, holding the store record plus the status code and message that
 * the result interface reads.
 */
package com.gardavik.base.base;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.net.AbsObjectResult;

/**
 * 类的用途: 商铺数据实体类
 */
public class ShopEntity implements AbsObjectResult {

    @SerializedName("store")
    private StoreEntity store;
    @SerializedName("StatusCode")
    private int statusCode;
    @SerializedName("Msg")
    private String msg;

    public StoreEntity getStore() {
        return store;
    }

    public void setStore(StoreEntity store) {
        this.store = store;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public boolean isSuccessful() {
        // Success means exactly 2000; a response without a StatusCode key leaves the field at 0
        // and so counts as a failure.
        return statusCode == 2000;
    }

    @Override
    public String toString() {
        return "ShopEntity{" +
                "store=" + store +
                ", statusCode=" + statusCode +
                ", msg='" + msg + '\'' +
                '}';
    }
}
