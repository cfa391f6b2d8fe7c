/*
 * List-row model for a market. It uses the same top-level keys as the market detail, but its hall
 * type keeps both a storeList and a shopList and types most fields as Object. getMarketPicture
 * picks one cover image. AdapterEntity wraps the array from supermarketList and reports whether it
 * has any rows.
 */
package com.gardavik.online.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;
import com.gardavik.base.net.ObjectResult;

import java.io.Serializable;
import java.util.List;

public class MarketListEntity implements IModel {
    /**
     * Returns the first non-empty picture, checking picture1, picture2, picture3 in that order,
     * else an empty string, never null. Example: picture1 null and picture2 "b" gives "b" even
     * when picture3 is also set.
     */
    public String getMarketPicture() {
        if(!TextUtils.isEmpty(marketPicture1)){
            return marketPicture1;
        }else if(!TextUtils.isEmpty(marketPicture2)){
            return marketPicture2;
        }else if(!TextUtils.isEmpty(marketPicture3)){
            return marketPicture3;
        }
        return "";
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
    /**
     * pageSize, rows, pageNumber, start, sort and the id fields are ints, so each reads 0 when its
     * key is missing.
     */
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
     * Null when the key is absent; within each hall, shops may arrive under storeList, shopList or
     * both.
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
     * Hall entry where every field except id and the two lists is typed Object. Gson stores
     * strings as String, numbers as Double, objects as maps and JSON null as null, so a reader
     * must check the runtime type before using a value.
     */
    public static class HallListDTO implements IModel {
        @SerializedName("modifyDate")
        public Object modifyDate;
        @SerializedName("hallName")
        public Object hallName;
        @SerializedName("createDate")
        public Object createDate;
        @SerializedName("id")
        public int id;
        @SerializedName("marketId")
        public Object marketId;
        @SerializedName("checkStatus")
        public Object checkStatus;
        @SerializedName("exhibitionHallImag")
        public Object exhibitionHallImag;
        /**
         * Parsed from the key storeList; elements are store records with company, licence and
         * location details.
         */
        @SerializedName("storeList")
        public List<StoreListDTO> storeList;
        /**
         * Parsed from the key shopList; elements are shop placements holding shop and store names
         * and ids.
         */
        @SerializedName("shopList")
        public List<ShopListDTO> shopList;

        /**
         * Store record within a hall. Only id, cStoreStatus, pageNumber, pageSize, start and rows
         * are int, and orderBy is String; every other field is Object and takes the runtime type
         * of its JSON value.
         */
        public static class StoreListDTO implements Serializable {
            @SerializedName("cObversePhoto")
            public Object cObversePhoto;
            @SerializedName("cBusinessLicense")
            public Object cBusinessLicense;
            @SerializedName("id")
            public int id;
            @SerializedName("cLegalPerson")
            public Object cLegalPerson;
            @SerializedName("cLogo")
            public Object cLogo;
            @SerializedName("companyName")
            public Object companyName;
            @SerializedName("cityId")
            public Object cityId;
            /**
             * cStoreStatus is an int, so a missing key reads as 0 and cannot be told apart from a
             * sent 0.
             */
            @SerializedName("cStoreStatus")
            public int cStoreStatus;
            @SerializedName("hallId")
            public Object hallId;
            @SerializedName("mainCategories")
            public Object mainCategories;
            @SerializedName("cEnterMarketCheckContext")
            public Object cEnterMarketCheckContext;
            @SerializedName("countyName")
            public Object countyName;
            @SerializedName("proviceId")
            public Object proviceId;
            @SerializedName("cCredType")
            public Object cCredType;
            @SerializedName("cCredCode")
            public Object cCredCode;
            @SerializedName("numberConcerns")
            public Object numberConcerns;
            @SerializedName("cOpenStoreCheckContex")
            public Object cOpenStoreCheckContex;
            @SerializedName("proviceName")
            public Object proviceName;
            @SerializedName("numberLikes")
            public Object numberLikes;
            @SerializedName("cReversePhoto")
            public Object cReversePhoto;
            @SerializedName("cName")
            public Object cName;
            @SerializedName("cSocietyCode")
            public Object cSocietyCode;
            @SerializedName("tModifyDate")
            public Object tModifyDate;
            @SerializedName("productCount")
            public Object productCount;
            @SerializedName("orderBy")
            public String orderBy;
            @SerializedName("cLinkAddress")
            public Object cLinkAddress;
            @SerializedName("memberId")
            public Object memberId;
            @SerializedName("pageNumber")
            public int pageNumber;
            @SerializedName("cStoreName")
            public Object cStoreName;
            @SerializedName("cLinkMan")
            public Object cLinkMan;
            @SerializedName("pageSize")
            public int pageSize;
            @SerializedName("start")
            public int start;
            @SerializedName("cStorePicture")
            public Object cStorePicture;
            @SerializedName("isBrandExcellentStore")
            public Object isBrandExcellentStore;
            @SerializedName("rows")
            public int rows;
            @SerializedName("tCreateDate")
            public Object tCreateDate;
            @SerializedName("countyId")
            public Object countyId;
            @SerializedName("numberCollections")
            public Object numberCollections;
            @SerializedName("cStoreType")
            public Object cStoreType;
            @SerializedName("cLinkPhone")
            public Object cLinkPhone;
            @SerializedName("cityName")
            public Object cityName;
            @SerializedName("isEnterMarket")
            public Object isEnterMarket;
        }

        /**
         * Shop placement in which shopName, storeName and storeLogo are String, id and storeId are
         * int, and the rest are Object, whose runtime type depends on the JSON value.
         */
        public static class ShopListDTO implements Serializable {
            @SerializedName("hallName")
            public Object hallName;
            /**
             * Typed Object here while the market detail's shop type declares it int, so a JSON
             * number arrives as a Double such as 1.0 and cannot be compared to an int directly.
             */
            @SerializedName("isStoreEnter")
            public Object isStoreEnter;
            @SerializedName("shopName")
            public String shopName;
            @SerializedName("id")
            public int id;
            @SerializedName("marketId")
            public Object marketId;
            @SerializedName("marketName")
            public Object marketName;
            @SerializedName("storeId")
            public int storeId;
            @SerializedName("storeName")
            public String storeName;
            @SerializedName("storeLogo")
            public String storeLogo;
            @SerializedName("tModifyDate")
            public Object tModifyDate;
            @SerializedName("hallId")
            public Object hallId;
            @SerializedName("tCreateDate")
            public Object tCreateDate;
        }
    }

    /**
     * Wrapper for a market list response; the array comes from the key supermarketList.
     */
    public static class AdapterEntity extends ObjectResult {

        /**
         * Package-private, so code outside this package reaches it only through
         * getSupermarketList; null when the key is absent.
         */
        @SerializedName("supermarketList")
        List<MarketListEntity> supermarketList;

        public List<MarketListEntity> getSupermarketList() {
            return supermarketList;
        }

        /**
         * True only for a non-null list with at least one element; an empty array and a missing
         * key both give false.
         */
        public boolean isNotEmpty() {
            return supermarketList != null && supermarketList.size() > 0;
        }
    }

}
