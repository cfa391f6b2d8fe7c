/*
 * Holds one home-page top tag parsed by Gson, exposing its id, name, icon flag and two URL strings
 * read-only through getters.
 */
package com.gardavik.online.model.home;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;

//首页顶部标签
public class HomeTagModel implements IModel {


    @SerializedName("id")
    private int id;

    //标签名称
    @SerializedName("tagName")
    private String tagName;

    //是否显示图标
    @SerializedName("isHompage")
    private int isHompage;

    //图片路径
    @SerializedName("titleUrl")
    private String titleUrl;

    //跳转路径
    @SerializedName("titleContentUrl")
    private String titleContentUrl;

    public int getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * Returns the isHompage integer as received, 0 when the key is absent; the key keeps its
     * existing spelling, so the annotation must match it exactly.
     */
    public int getIsHompage() {
        return isHompage;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getTitleContentUrl() {
        return titleContentUrl;
    }
}
