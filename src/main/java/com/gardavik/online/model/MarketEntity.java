/*
 * Detail model for one market, parsed by Gson from camelCase keys. It holds location ids and
 * names, contact numbers, up to three pictures and a tree of halls, each listing its shops.
 * Helpers turn the pictures into a banner list and the location parts into one address string, and
 * return null-safe text for content, category and hall name. AdapterEntity wraps a single market
 * under the key supermarket.
 */
package com.gardavik.online.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;
import com.gardavik.base.net.ObjectResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MarketEntity implements IModel {
    /**
     * Returns an empty string in place of null, so the result can be displayed or compared without
     * a null check; getMarketCategory does the same for the category.
     */
    public String getMarketContent() {
            return marketContent == null ? "" : marketContent;
    }
    public String getMarketCategory() {
        return marketCategory == null ? "" : marketCategory;
    }

    @SerializedName("offlineCount")
    public int offlineCount;
    @SerializedName("address")
    public String address;
    @SerializedName("modifyDate")
    public String modifyDate;
    @SerializedName("provinceId")
    public int provinceId;
    @SerializedName("coordinate")
    public String coordinate;
    @SerializedName("cityId")
    public int cityId;
    @SerializedName("provinceName")
    public String provinceName;
    @SerializedName("rootId")
    public int rootId;
    @SerializedName("pageSize")
    public int pageSize;
    @SerializedName("rows")
    public int rows;
    @SerializedName("marketName")
    public String marketName;
    @SerializedName("marketPicture1")
    public String marketPicture1;
    @SerializedName("marketPicture2")
    public String marketPicture2;
    @SerializedName("marketPicture3")
    public String marketPicture3;
    @SerializedName("mobileTelephone")
    public String mobileTelephone;
    @SerializedName("pageNumber")
    public int pageNumber;
    @SerializedName("sort")
    public int sort;
    @SerializedName("isHomePage")
    public int isHomePage;
    @SerializedName("countyId")
    public int countyId;
    @SerializedName("id")
    public int id;
    @SerializedName("marketContent")
    public String marketContent;
    @SerializedName("createDate")
    public String createDate;
    @SerializedName("cityName")
    public String cityName;
    @SerializedName("countyName")
    public String countyName;
    @SerializedName("checkStatus")
    public int checkStatus;
    @SerializedName("orderBy")
    public String orderBy;
    @SerializedName("start")
    public int start;
    /**
     * Null when the key is absent; each hall's shops come from its JSON key shopList.
     */
    @SerializedName("hallList")
    public List<HallListDTO> hallList;
    @SerializedName("landlineTelephone")
    public String landlineTelephone;
    @SerializedName("marketCategory")
    public String marketCategory;
    @SerializedName("rootName")
    public String rootName;
    @SerializedName("storeCount")
    public int storeCount;

    /**
     * Builds a fresh list on each call, keeping picture order 1, 2, 3 and skipping null or empty
     * entries. Example: picture1 "a", picture2 "", picture3 "c" gives ["a", "c"]; with none set it
     * returns an empty list, never null.
     */
    public List<String> getBannerList() {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(marketPicture1)) {
            list.add(marketPicture1);
        }
        if (!TextUtils.isEmpty(marketPicture2)) {
            list.add(marketPicture2);
        }
        if (!TextUtils.isEmpty(marketPicture3)) {
            list.add(marketPicture3);
        }
        return list;
    }

    public String getAddress() {
        // Joins province, city, county and street address with no separators. Example: "P", "C",
        // "D" and "No. 5" give "PCDNo. 5".
        return provinceName + cityName + countyName + address;
    }

    /**
     * A hall in the market, with its own id, parent market id and the shops it contains.
     */
    public static class HallListDTO implements IModel {
        @SerializedName("hallName")
        public String hallName;
        @SerializedName("id")
        public int id;
        @SerializedName("marketId")
        public String marketId;
        /**
         * Filled from the JSON key shopList even though the field is named storeList.
         */
        @SerializedName("shopList")
        public List<StoreListDTO> storeList;

        public int getId() {
            return id;
        }

        public String getMarketId() {
            return marketId;
        }

        /**
         * Hall name with null mapped to an empty string.
         */
        public String getHallName() {
            return hallName == null ? "" : hallName;
        }

        /**
         * Shop entry within a hall. marketName, hallName and both timestamps are typed Object, so
         * Gson fills them with whatever JSON type arrives, such as a String, a Double or a map.
         */
        public static class StoreListDTO implements Serializable {

            /**
             * The only setter in this type, letting isStoreEnter change after deserialization
             * while the other fields keep their parsed values.
             */
            public void setIsStoreEnter(int isStoreEnter) {
                this.isStoreEnter = isStoreEnter;
            }

            @SerializedName("shopName")
            public String shopName;
            @SerializedName("id")
            public int id;
            @SerializedName("marketId")
            public String marketId;
            @SerializedName("storeId")
            public int storeId;
            @SerializedName("storeName")
            public String storeName;
            @SerializedName("storeLogo")
            public String storeLogo;
            @SerializedName("marketName")
            public Object marketName;
            @SerializedName("hallName")
            public Object hallName;
            @SerializedName("tModifyDate")
            public Object tModifyDate;
            @SerializedName("hallId")
            public String hallId;
            @SerializedName("tCreateDate")
            public Object tCreateDate;
            @SerializedName("isStoreEnter")
            public int isStoreEnter;

            public int getId() {
                return id;
            }

            public String getMarketId() {
                return marketId;
            }

            public int getStoreId() {
                return storeId;
            }

            public String getHallId() {
                return hallId;
            }

            public int getIsStoreEnter() {
                return isStoreEnter;
            }
        }
    }

    /**
     * Response wrapper holding one market under the key supermarket.
     */
    public static class AdapterEntity extends ObjectResult {
        @SerializedName("supermarket")
        public MarketEntity marketEntity;

        /**
         * Empty means the supermarket key was missing or null, leaving marketEntity null. A market
         * that is present but has no fields still counts as non-empty.
         */
        public boolean isEmpty() {
            return marketEntity == null;
        }
    }

}
