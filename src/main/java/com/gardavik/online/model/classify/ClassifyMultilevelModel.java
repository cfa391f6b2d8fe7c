/*
 * Describes one node of a category tree that Gson parses from JSON keys such as "id" and "cName".
 * The "childrenList" key holds nodes of this same type, so one class covers every depth. Through
 * IPickerViewData a picker shows each node by its name, and the constructors let code build nodes
 * without JSON.
 */
package com.gardavik.online.model.classify;

import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;

import java.util.List;

/**
 * 多级分类的model
 */
public class ClassifyMultilevelModel implements IModel, IPickerViewData {

    @SerializedName("id")
    private int classifyId;
    @SerializedName("cName")
    private String classifyName;
    @SerializedName("imgUrl")
    private String imgUrl;
    @SerializedName("maxPrice")
    private double maxPrice;
    @SerializedName("minPrice")
    private double minPrice;
    @SerializedName("deals")
    private int deals;
    @SerializedName("sipNums")
    private int sipNums;
    /**
     * Recursive child list. It stays null when the JSON omits the key or the node came from the
     * two-argument constructor, so callers must check it before iterating.
     */
    @SerializedName("childrenList")
    private List<ClassifyMultilevelModel> classifyMultilevelList;

    public List<ClassifyMultilevelModel> getClassifyMultilevelList() {
        return classifyMultilevelList;
    }

    public ClassifyMultilevelModel(int classifyId, String classifyName) {
        this.classifyId = classifyId;
        this.classifyName = classifyName;
    }

    public ClassifyMultilevelModel(int classifyId, String classifyName, List<ClassifyMultilevelModel> classifyMultilevelList) {
        this.classifyId = classifyId;
        this.classifyName = classifyName;
        this.classifyMultilevelList = classifyMultilevelList;
    }

    public ClassifyMultilevelModel() {

    }

    public int getClassifyId() {
        return classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public int getDeals() {
        return deals;
    }

    public int getSipNums() {
        return sipNums;
    }

    /**
     * Returns the raw name, which is null for a node built with the no-argument constructor that
     * Gson never filled.
     */
    @Override
    public String getPickerViewText() {
        return classifyName;
    }
}
