/*
 * Plain holder without Gson annotations. It pairs one order item, mProduct, with an edited price
 * string and a flag for whether that edit applies. Callers set all three; the two non-public
 * fields start as null and false.
 */
package com.gardavik.online.model;

/**
 * 商品价格改变类型
 */
public class ChangePriceEntity {
    /**
     * 改后价格
     */
    private String afterPrice;
    /**
     * 是否改变
     */
    private boolean changeCheck;
    /**
     * 原商品
     */
    public OrderEntity.OrderItemDTO mProduct;

    public String getAfterPrice() {
        return afterPrice;
    }

    public void setAfterPrice(String afterPrice) {
        this.afterPrice = afterPrice;
    }

    public boolean isChangeCheck() {
        return changeCheck;
    }

    public void setChangeCheck(boolean changeCheck) {
        this.changeCheck = changeCheck;
    }
}
