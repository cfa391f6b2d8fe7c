/*
 * Models one hot search word, read from "name", and the static response wrapper whose list Gson
 * fills. isEmpty lets callers test the list before reading it.
 */
package com.gardavik.online.model.search;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.utils.EmptyUtil;

import java.util.List;

/**
 * 热门搜索词
 */
public class HotEntity implements IModel {
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    /**
     * Response wrapper whose words come from the key "hotList".
     */
    public static class AdapterEntity extends ObjectResult {
        @SerializedName("hotList")
        private List<HotEntity> items;

        /**
         * Callers should use this test instead of checking the list for null themselves.
         */
        public boolean isEmpty() {
            return EmptyUtil.isEmpty(items);
        }

        public List<HotEntity> getItems() {
            return items;
        }
    }
}
