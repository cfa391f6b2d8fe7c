/*
 * Holds one region entry parsed by Gson and picks its display name from the locale type reported
 * by LanguageUtils.
 */
package com.gardavik.online.model.day;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;
import com.gardavik.ui.language.LanguageUtils;

/**
 * 地区集合
 */
public class MapItemModel implements IModel {

    //地区id
    @SerializedName("id")
    private int id;

    //地区名称
    @SerializedName("name")
    private String name;

    //英语地区名称
    @SerializedName("englishName")
    private String englishName;

    //西班牙名称
    @SerializedName("spainName")
    private String spainName;

    //法语名称
    @SerializedName("frenchName")
    private String frenchName;

    //父地区id
    @SerializedName("parent")
    private int parentId;

    //数量
    @SerializedName("count")
    private int count;

    /**
     * Type 0 returns name directly; 1, 2 and every other value choose frenchName, spainName or
     * englishName, falling back to name when that one is null or empty, e.g. type 2 with spainName
     * "" returns name, which may itself be null.
     */
    public String getName() {
        int type = LanguageUtils.getCurrentLocaleType();
        switch (type) {
            case 0:
                return name;
            case 1:
                return TextUtils.isEmpty(frenchName) ? name : frenchName;
            case 2:
                return TextUtils.isEmpty(spainName) ? name : spainName;
            default:
                return TextUtils.isEmpty(englishName) ? name : englishName;
        }
    }

    public int getParentId() {
        return parentId;
    }

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }
}
