/*
 * Holds one store entry parsed by Gson, with read access to its fields and setters for name, logo,
 * categories, status and the concern flag so an entry can be updated in place after parsing.
 */
package com.gardavik.online.model.day;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;

import java.util.List;

/**
 * 店铺关注数据model
 */
public class StoreDataModel implements IModel {

    //店铺id
    @SerializedName("id")
    private String id;

    //店铺名称
    @SerializedName("cStoreName")
    private String cStoreName;

    //Logo
    @SerializedName("cLogo")
    private String cLogo;

    //店招
    @SerializedName("cStorePicture")
    private String cStorePicture;

    //经营类别
    @SerializedName("mainCategories")
    private String mainCategories;

    //店铺状态
    @SerializedName("cStoreStatus")
    private int cStoreStatus;

    //是否关注
    @SerializedName("isConcern")
    private boolean isConcern;

    //店铺图片
    @SerializedName("cImageList")
    private List<String> cImageList;

    public String getId() {
        return id;
    }

    public String getcStorePicture() {
        return cStorePicture;
    }

    /**
     * getStoreStatus and setStoreStatus work on cStoreStatus; the int is returned as received, or
     * 0 when the key is absent.
     */
    public int getStoreStatus() {
        return cStoreStatus;
    }

    public void setStoreStatus(int cStoreStatus) {
        this.cStoreStatus = cStoreStatus;
    }


    /**
     * Returns the parsed list itself, or null when cImageList is missing from the JSON.
     */
    public List<String> getcImageList() {
        return cImageList;
    }

    public String getcStoreName() {
        return cStoreName;
    }

    public void setcStoreName(String cStoreName) {
        this.cStoreName = cStoreName;
    }

    public String getcLogo() {
        return cLogo;
    }

    public void setcLogo(String cLogo) {
        this.cLogo = cLogo;
    }

    public String getMainCategories() {
        return mainCategories;
    }

    public void setMainCategories(String mainCategories) {
        this.mainCategories = mainCategories;
    }

    /**
     * Gson sets this boolean from isConcern, false when absent; setConcern only replaces the local
     * value.
     */
    public boolean isConcern() {
        return isConcern;
    }

    public void setConcern(boolean isConcern) {
        this.isConcern = isConcern;
    }

}
