/*
 * Carries one product image URL and an id, read from the JSON keys "cImage" and "id". The
 * one-argument constructor leaves id at 0, and the two-argument one sets it directly. cImage has
 * no setter.
 */
package com.gardavik.online.model.day;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;

/**
 * 商品图片：图片地址和商品 id（本地拼的图片列表里 id 是图片序号）
 */
public class GoodModel implements IModel {

    @SerializedName("id")
    private int id;
    @SerializedName("cImage")
    private String cImage;

    public GoodModel(String cImage) {
        this.cImage = cImage;
    }

    public GoodModel(String cImage, int id) {
        this.cImage = cImage;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getcImage() {
        return cImage;
    }
}
