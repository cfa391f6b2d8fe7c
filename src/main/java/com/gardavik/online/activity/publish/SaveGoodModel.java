/*
 * Mutable bean for a goods-publishing draft: name, region, shipping, specs, description, category,
 * attributes and media. It has plain getters and setters. No field has @SerializedName, so with
 * Gson the JSON keys are the field names themselves, and renaming a field stops saved drafts from
 * restoring it.
 */
package com.gardavik.online.activity.publish;

import com.gardavik.base.base.IModel;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Map;

/**
 * 发布商品的草稿, 以 json 存在 SharePreference 的 "draftConent_"+userId 下
 */
public class SaveGoodModel implements IModel {
    /**
     * Goods name as typed.
     */
    private String goodName;
    /**
     * The region is kept as three id and name pairs for province, city and county, so the picker
     * can restore both the selection and the text shown.
     */
    private String proviceId;
    private String proviceName;
    private String cityId;
    private String cityName;
    private String countyId;
    private String countyName;
    //是否包邮: 运费选项的 id
    private String isPostage;
    //规格和价格的 json
    private String scaleInfo;
    /**
     * Description text.
     */
    private String desc;
    /**
     * Logistics text.
     */
    private String logisticsInfo;
    //分类 id
    private String goodCategory;
    //通用属性: 属性 id -> 选中的子属性 id
    private Map<String, String> goodParameterMap;
    //图片和视频
    private ArrayList<LocalMedia> albumList;

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getProviceId() {
        return proviceId;
    }

    public void setProviceId(String proviceId) {
        this.proviceId = proviceId;
    }

    public String getProviceName() {
        return proviceName;
    }

    public void setProviceName(String proviceName) {
        this.proviceName = proviceName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getIsPostage() {
        return isPostage;
    }

    public void setIsPostage(String isPostage) {
        this.isPostage = isPostage;
    }

    public String getScaleInfo() {
        return scaleInfo;
    }

    public void setScaleInfo(String scaleInfo) {
        this.scaleInfo = scaleInfo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLogisticsInfo() {
        return logisticsInfo;
    }

    public void setLogisticsInfo(String logisticsInfo) {
        this.logisticsInfo = logisticsInfo;
    }

    public String getGoodCategory() {
        return goodCategory;
    }

    public void setGoodCategory(String goodCategory) {
        this.goodCategory = goodCategory;
    }

    /**
     * Stores and returns the caller's map itself, not a copy.
     */
    public Map<String, String> getGoodParameterMap() {
        return goodParameterMap;
    }

    public void setGoodParameterMap(Map<String, String> goodParameterMap) {
        this.goodParameterMap = goodParameterMap;
    }

    public ArrayList<LocalMedia> getAlbumList() {
        return albumList;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list change the draft.
     */
    public void setAlbumList(ArrayList<LocalMedia> albumList) {
        this.albumList = albumList;
    }
}
