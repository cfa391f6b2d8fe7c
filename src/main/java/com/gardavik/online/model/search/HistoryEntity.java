/*
 * Models one search-history word, read from "name", and the response that lists such words.
 * isEmpty lets a caller test the list before calling getItems, without checking for null itself.
 */
package com.gardavik.online.model.search;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.utils.EmptyUtil;

import java.util.List;

/**
 * 搜索历史: 当前用户搜过的词
 */
public class HistoryEntity implements IModel {
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    /**
     * Response wrapper whose words come from the key "historyList".
     */
    public static class AdapterEntity extends ObjectResult {
        @SerializedName("historyList")
        private List<HistoryEntity> items;

        /**
         * Delegates the empty check to EmptyUtil, so callers never test the list directly.
         */
        public boolean isEmpty() {
            return EmptyUtil.isEmpty(items);
        }

        public List<HistoryEntity> getItems() {
            return items;
        }
    }
}
