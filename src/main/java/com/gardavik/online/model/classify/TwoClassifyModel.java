/*
 * Holds a second-level category whose "childrenList" key Gson maps to ThreeClassifyModel leaves,
 * giving a fixed two-step tree.
 */
package com.gardavik.online.model.classify;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;

import java.util.List;

public class TwoClassifyModel implements IModel {

    @SerializedName("id")
    private int twoClassifyId;
    @SerializedName("cName")
    private String twoClassifyName;
    /**
     * Null when the JSON omits "childrenList"; no empty list is substituted.
     */
    @SerializedName("childrenList")
    private List<ThreeClassifyModel> threeClassifyList;

    public int getTwoClassifyId() {
        return twoClassifyId;
    }

    public String getTwoClassifyName() {
        return twoClassifyName;
    }

    public List<ThreeClassifyModel> getThreeClassifyList() {
        return threeClassifyList;
    }
}
