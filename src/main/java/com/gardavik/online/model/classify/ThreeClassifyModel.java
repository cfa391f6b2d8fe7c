/*
 * Holds a leaf category that Gson reads from the "childrenList" of a TwoClassifyModel: its id,
 * name, image and price range. No field has a setter.
 */
package com.gardavik.online.model.classify;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;

public class ThreeClassifyModel implements IModel {

    @SerializedName("id")
    private int id;
    @SerializedName("cName")
    private String name;
    @SerializedName("imgUrl")
    private String imgUrl;
    @SerializedName("maxPrice")
    private double maxPrice;
    @SerializedName("minPrice")
    private double minPrice;
    /**
     * Parsed as a double here, while ClassifyMultilevelModel reads the same "deals" key as an int.
     */
    @SerializedName("deals")
    private double deals;
    @SerializedName("sipNums")
    private int sipNums;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public double getDeals() {
        return deals;
    }

    public int getSipNums() {
        return sipNums;
    }
}
