/*
 * Holds one product specification, mapped by Gson: fields with @SerializedName take JSON keys such
 * as id, unitMeasure, isBan, inventory and priceList, while isCheck, isExclusive, oldStockNumber
 * and buyCount are plain local state. A new instance starts with a preset unit, isForbidden 0
 * (enabled) and a minimum order quantity of 1. gradientPriceList has no default and stays null
 * until set or deserialized, yet MultipleSpecificationsAdapter calls size() on it while binding,
 * so it must be filled first.
 */
package com.gardavik.online.activity.publish;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;
import com.gardavik.online.model.GradientPriceModel;

import java.util.List;

public class MultipleSpecificationsModel implements IModel {


    /***
     * 规格选择
     */
    private boolean isCheck = false;

    private boolean isExclusive = false;

    /**
     * 规格id
     */
    @SerializedName("id")
    private Integer scaleId = null;

    /**
     * 修改前库存数量
     */
    private int oldStockNumber;

    /***
     * 规格单位
     */
    @SerializedName("unitMeasure")
    private String unit = "盆";
    /****
     * 禁用或开启 1 禁用  0 开启
     */
    @SerializedName("isBan")
    private int isForbidden = 0;

    /**
     * 规格名称
     */
    @SerializedName("sacleName")
    private String sacleName;

    /**
     * 规格库存数量
     */
    @SerializedName("inventory")
    private int stockNumber;

    /**
     * 最小起订数量
     */
    @SerializedName("minimumOrderQuantity")
    private int minimumOrderQuantity = 1;

    /**
     * 购买数量
     */
    private int buyCount = 0;

    /**
     * 规格阶梯价格列表
     */
    @SerializedName("priceList")
    private List<GradientPriceModel> gradientPriceList;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isExclusive() {
        return isExclusive;
    }

    public void setExclusive(boolean exclusive) {
        isExclusive = exclusive;
    }

    /**
     * There is no setter, so this is only non-null when filled from JSON; a specification created
     * locally keeps null.
     */
    public Integer getScaleId() {
        return scaleId;
    }

    public int getOldStockNumber() {
        return oldStockNumber;
    }

    public void setOldStockNumber(int oldStockNumber) {
        this.oldStockNumber = oldStockNumber;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    /**
     * The same list instance is shared with the card's price adapter, so edits there land here
     * directly.
     */
    public List<GradientPriceModel> getGradientPriceList() {
        return gradientPriceList;
    }

    public void setGradientPriceList(List<GradientPriceModel> gradientPriceList) {
        this.gradientPriceList = gradientPriceList;
    }

    public String getSacleName() {
        return sacleName;
    }

    public void setSacleName(String sacleName) {
        this.sacleName = sacleName;
    }

    public int getIsForbidden() {
        return isForbidden;
    }

    public void setIsForbidden(int isForbidden) {
        this.isForbidden = isForbidden;
    }

    /**
     * Written by the adapter as the user types; empty input is stored as 0.
     */
    public int getStockNumber() {
        return stockNumber;
    }

    public void setStockNumber(int stockNumber) {
        this.stockNumber = stockNumber;
    }

    public int getMinimumOrderQuantity() {
        return minimumOrderQuantity;
    }

    public void setMinimumOrderQuantity(int minimumOrderQuantity) {
        this.minimumOrderQuantity = minimumOrderQuantity;
    }
}
