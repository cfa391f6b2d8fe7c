/*
 * Reuses OrderEntity unchanged as the sell-order type and wraps a parsed list of them from the
 * orderList key.
 */
package com.gardavik.online.model;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.net.ObjectResult;

import java.util.List;

public class SellOrderEntity extends OrderEntity {

    public static class AdapterListEntity extends ObjectResult {

        @SerializedName("orderList")
        List<SellOrderEntity> list;

        public List<SellOrderEntity> getList() {
            return list;
        }

        /**
         * Treats both a missing list and a list with no entries as empty.
         */
        public boolean isEmpty() {
            return list == null || list.isEmpty();
        }
    }
}
