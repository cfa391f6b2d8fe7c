/*
 * Holds one store's profile as Gson fills it from JSON keys named by @SerializedName, and exposes
 * it through getters. Only toUserId and isConcern also have setters. getAddressName joins the
 * region and street fields into one display string. The inner AdapterEntity wraps a response that
 * carries the store, its products under either of two keys, and a chat id. ShopDetailEntity is a
 * product record whose data can arrive under snake_case or camelCase keys, so several fields have
 * a twin ending in 1, and some getters fall back from one twin to the other.
 */
package com.gardavik.online.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.utils.StringUtil;
import com.gardavik.ui.language.LanguageUtils;

import java.util.List;

public class ShopDetailListEntity implements IModel{

    @SerializedName("companyName")
    private String companyName;        //企业名
    @SerializedName("numberConcerns")
    private int numberConcerns;    //关注收藏
    @SerializedName("id")
    private int id;
    @SerializedName("memberId")
    private int memberId;
    @SerializedName("hallId")
    private int hallId;
    @SerializedName("cStoreName")
    private String cStoreName;
    @SerializedName("cStoreType")
    private int cStoreType;
    @SerializedName("cName")
    private String cName;
    @SerializedName("cSocietyCode")
    private String cSocietyCode;
    @SerializedName("cBusinessLicense")
    private String cBusinessLicense;
    @SerializedName("cLegalPerson")
    private String cLegalPerson;
    @SerializedName("cCredType")
    private int cCredType;
    @SerializedName("cCredCode")
    private String cCredCode;
    @SerializedName("cObversePhoto")
    private String cObversePhoto;
    @SerializedName("cReversePhoto")
    private String cReversePhoto;
    @SerializedName("cLinkMan")
    private String cLinkMan;
    @SerializedName("cLinkPhone")
    private String cLinkPhone;
    @SerializedName("cLinkAddress")
    private String cLinkAddress;
    @SerializedName("cStoreStatus")
    private int cStoreStatus;
    @SerializedName("tModifyDate")
    private String tModifyDate;
    @SerializedName("tCreateDate")
    private String tCreateDate;
    @SerializedName("isEnterMarket")
    private int isEnterMarket;
    @SerializedName("cLogo")
    private String cLogo;
    @SerializedName("isBrandExcellentStore")
    private int isBrandExcellentStore;
    @SerializedName("proviceId")
    private int proviceId;
    @SerializedName("cityId")
    private int cityId;
    @SerializedName("countyId")
    private int countyId;
    @SerializedName("advertisingImg")
    private String advertisingImg;

    @SerializedName("numberCollections")
    private int numberCollections;    //关注收藏
    @SerializedName("numberLikes")
    private int numberLikes;
    @SerializedName("mainCategories")
    private String mainCategories;
    public String getMainCategories() {
        return mainCategories;
    }


    public int getNumberConcerns() {
        return numberConcerns;
    }

    public int getNumberCollections() {
        return numberCollections;
    }

    public int getNumberLikes() {
        return numberLikes;
    }

    //cStorePicture
    @SerializedName("cStorePicture")
    private String cStorePicture;
    @SerializedName("productCount")
    private int productCount;

    @SerializedName("cEnterMarketCheckContext")
    private Object cEnterMarketCheckContext;
    @SerializedName("cOpenStoreCheckContex")
    private String cOpenStoreCheckContex;
    @SerializedName("countyName")
    private String countyName;
    @SerializedName("cityName")
    private String cityName;
    @SerializedName("pageNumber")
    private int pageNumber;
    @SerializedName("pageSize")
    private int pageSize;
    @SerializedName("start")
    private int start;
    @SerializedName("rows")
    private int rows;
    @SerializedName("orderBy")
    private String orderBy;
    @SerializedName("proviceName")
    private String proviceName;

    private String toUserId;

    /**
     * Read by isConcern() and changed by setConcern(), so the follow state can be flipped on the
     * client without a new response.
     */
    @SerializedName("isConcern")
    private boolean isConcern;

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public boolean isConcern() {
        return isConcern;
    }

    public void setConcern(boolean concern) {
        isConcern = concern;
    }


    public String getAdvertisingImg() {
        return advertisingImg;
    }

    /**
     * Builds the address only when province, city, county and street are all non-empty, and
     * returns "" otherwise, so callers never see a half-built address. When province equals city
     * (case-sensitive equals), the city is dropped so the name does not repeat. For example,
     * province "A", city "A", county "B", street "C" gives "ABC", while city "X" gives "AXBC". The
     * parts are joined with no separator.
     */
    public String getAddressName() {
        if (!TextUtils.isEmpty(proviceName) && !TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(countyName) && !TextUtils.isEmpty(cLinkAddress)) {
            if (proviceName.equals(cityName)) {
                return proviceName + countyName + cLinkAddress;
            } else {
                return proviceName + cityName + countyName + cLinkAddress;
            }
        } else {
            return "";
        }
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getStart() {
        return start;
    }

    public int getRows() {
        return rows;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public int getId() {
        return id;
    }

    public int getMemberId() {
        return memberId;
    }

    public int getHallId() {
        return hallId;
    }

    public String getcStoreName() {
        return cStoreName;
    }

    public int getcStoreType() {
        return cStoreType;
    }

    public String getcName() {
        return cName;
    }

    public String getcSocietyCode() {
        return cSocietyCode;
    }

    public String getcBusinessLicense() {
        return cBusinessLicense;
    }

    public String getcLegalPerson() {
        return cLegalPerson;
    }

    public int getcCredType() {
        return cCredType;
    }

    public String getcCredCode() {
        return cCredCode;
    }

    public String getcObversePhoto() {
        return cObversePhoto;
    }

    public String getcReversePhoto() {
        return cReversePhoto;
    }

    public String getcLinkMan() {
        return cLinkMan;
    }

    public String getcLinkPhone() {
        return cLinkPhone;
    }

    public String getcLinkAddress() {
        return cLinkAddress;
    }

    public String getcLogo() {
        return cLogo;
    }

    public String getcStorePicture() {
        return cStorePicture;
    }

    public int getcStoreStatus() {
        return cStoreStatus;
    }

    public String gettModifyDate() {
        return tModifyDate;
    }

    public String gettCreateDate() {
        return tCreateDate;
    }

    public int getIsEnterMarket() {
        return isEnterMarket;
    }

    public int getIsBrandExcellentStore() {
        return isBrandExcellentStore;
    }

    public int getProviceId() {
        return proviceId;
    }

    public int getCityId() {
        return cityId;
    }

    public int getCountyId() {
        return countyId;
    }


    public String getCompanyName() {
        return companyName;
    }

    public String getcOpenStoreCheckContex() {
        return cOpenStoreCheckContex;
    }


    public Object getcEnterMarketCheckContext() {
        return cEnterMarketCheckContext;
    }


    public int getProductCount() {
        return productCount;
    }

    /**
     * Response wrapper built on ObjectResult. Products may sit under "productList"
     * (getProductList) or "products" (getList), and callers must read the accessor that matches
     * the response they parsed.
     */
    public class AdapterEntity extends ObjectResult {

        public List<ShopDetailEntity> getProductList() {
            return productList;
        }

        public void setProductList(List<ShopDetailEntity> productList) {
            this.productList = productList;
        }

        @SerializedName("productList")
        public List<ShopDetailEntity> productList;

        public List<ShopDetailEntity> getList() {
            return products;
        }

        public void setList(List<ShopDetailEntity> products) {
            this.products = products;
        }

        @SerializedName("products")
        public List<ShopDetailEntity> products;
        @SerializedName("store")
        public ShopDetailListEntity store;

        @SerializedName("hxId")
        private String toHxId; //用来知道聊天的对象

        public String getToHxId() {
            return toHxId;
        }


        public ShopDetailListEntity getStore() {
            return store;
        }

        /**
         * Because && binds tighter than ||, this is true when either list is non-null with at
         * least one item. For example, a null products list and a productList of one item gives
         * true, and both null or both empty gives false.
         */
        public boolean isNotEmpty() {
            if (products != null && products.size() > 0 || productList != null && productList.size() > 0)
                return true;
            return false;
        }

        /**
         * Tests only whether the "store" key was mapped; a present but empty store object still
         * counts as not empty.
         */
        public boolean isStoreEmpty() {
            return store == null;
        }

    }

    /**
     * Product record shared by responses that use snake_case keys and responses that use camelCase
     * keys. Each field with a trailing 1 takes the camelCase key. Getters such as getcScale,
     * getcImage, getcFullName, getnInventory and getMinimumOrderQuantity prefer the snake_case
     * value and fall back to the twin. getdPrice and getdPrice1 return the two price keys
     * separately.
     */
    public static class ShopDetailEntity implements IModel {

        @SerializedName("id")
        private int id;
        @SerializedName("store_name")
        private String storeName;
        @SerializedName("product_video_photoe")
        private String productVideoPhotoe;
        @SerializedName("product_image1")
        private String productImage1;
        @SerializedName("minimum_order_quantity")
        private int minimumOrderQuantity;
        @SerializedName("number_collections")
        private int numberCollections;
        @SerializedName("n_check_status")
        private int nCheckStatus;
        @SerializedName("number_likes")
        private int numberLikes;
        @SerializedName("product_image3")
        private String productImage3;
        @SerializedName("product_image4")
        private String productImage4;
        @SerializedName("n_sort")
        private int nSort;
        @SerializedName("county_name")
        private String countyName;
        @SerializedName("product_image5")
        private String productImage5;
        @SerializedName("county_id")
        private int countyId;
        @SerializedName("c_full_name")
        private String cFullName;
        @SerializedName("cFullName")
        private String cFullName1;
        @SerializedName("city_name")
        private String cityName;
        @SerializedName("provice_id")
        private int proviceId;
        @SerializedName("product_image6")
        private String productImage6;
        @SerializedName("n_product_category")
        private int nProductCategory;
        @SerializedName("c_sn")
        private String cSn;
        @SerializedName("n_is_gift")
        private int nIsGift;
        @SerializedName("c_introduction")
        private String cIntroduction;
        @SerializedName("n_inventory")
        private int nInventory;
        @SerializedName("nInventory")
        private int nInventory1;
        /**
         * A long here, while the outer store keeps its dates as String, so the two types need
         * different date handling.
         */
        @SerializedName("t_create_date")
        private long tCreateDate;
        @SerializedName("product_image2")
        private String productImage2;
        @SerializedName("c_image")
        private String cImage;
        @SerializedName("cImage")
        private String cImage1;
        @SerializedName("store_logo")
        private String storeLogo;
        @SerializedName("n_is_marketable")
        private int nIsMarketable;
        @SerializedName("c_scale")
        private String cScale;
        @SerializedName("cScale")
        private String cScale1;
        @SerializedName("n_store_id")
        private int nStoreId;
        @SerializedName("minimumOrderQuantity")
        private int minimumOrderQuantity1;
        @SerializedName("city_id")
        private int cityId;
        @SerializedName("c_product_check_contex")
        private String cProductCheckContex;
        @SerializedName("n_member_id")
        private int nMemberId;
        @SerializedName("c_unit")
        private String cUnit;
        @SerializedName("d_price")
        private float dPrice;
        @SerializedName("dPrice")
        private float dPrice1;
        @SerializedName("n_is_top")
        private int nIsTop;
        @SerializedName("t_modify_date")
        private long tModifyDate;
        @SerializedName("n_is_presell")
        private int nIsPresell;
        @SerializedName("provice_name")
        private String proviceName;
        @SerializedName("proviceName")
        private String proviceName1;
        /**
         * Kept as a String, not an int; getPostage compares it with "1".
         */
        @SerializedName("n_is_postage")
        private String nIsPostage;
        @SerializedName("nIsPostage")
        private String nIsPostage1;
        @SerializedName("n_Is_home_page")
        private int nIsHomePage;
        @SerializedName("n_Is_boutique")
        private int nIsBoutique;

        @SerializedName("number_concerns")
        private int numberConcerns;    //关注收藏

        /**
         * Uses the snake_case key when it is non-empty and the camelCase key otherwise, and only
         * the exact text "1" counts as free shipping. For example, nIsPostage "" with nIsPostage1
         * "1" returns the free-shipping label, while null or "0" in the chosen field returns the
         * no-free-shipping label. Both labels come from LanguageUtils, so they follow the app
         * language.
         */
        public String getPostage() {
            String noFreeShipping = LanguageUtils.getNoFreeShipping();
            String freeShipping = LanguageUtils.getFreeShipping();
            return ((!TextUtils.isEmpty(nIsPostage)) ? "1".equals(nIsPostage) : "1".equals(nIsPostage1)) ? freeShipping : noFreeShipping;
        }


        public ShopDetailListEntity store;

        /**
         * Joins province with county when StringUtil.contentEquals finds province and city equal,
         * and with city otherwise, without a separator. For example, "P","P","C" gives "PC". Java
         * turns null into "null" when concatenating, so the "nullnull" check returns "" only when
         * both joined parts are null. The returned value is the same expression computed a second
         * time.
         */
        public String getProvinceCity() {
            String provinceCity = StringUtil.contentEquals(proviceName, cityName) ? proviceName + "" + countyName : proviceName + "" + cityName;
            if ("nullnull".equals(provinceCity))
                return "";
            return StringUtil.contentEquals(proviceName, cityName) ? proviceName + "" + countyName : proviceName + "" + cityName;
        }

        /**
         * Same rule as getProvinceCity, applied to the camelCase twins proviceName1, cityName1 and
         * countyName1.
         */
        public String getProvinceCity1() {
            String provinceCity = StringUtil.contentEquals(proviceName1, cityName1) ? proviceName1 + "" + countyName1 : proviceName1 + "" + cityName1;
            if ("nullnull".equals(provinceCity))
                return "";
            return StringUtil.contentEquals(proviceName1, cityName1) ? proviceName1 + "" + countyName1 : proviceName1 + "" + cityName1;
        }

        /**
         * The camelCase twins of county and city, read only by getProvinceCity1; their place in
         * the class does not affect Gson mapping.
         */
        @SerializedName("countyName")
        private String countyName1;
        @SerializedName("cityName")
        private String cityName1;

        /**
         * Space-separated and with no null or empty handling. Equal province and city "P" with
         * county "C" gives "P C", and city "X" gives "P X C".
         */
        public String getProvinceCityCounty() {
            return StringUtil.contentEquals(proviceName, cityName) ? proviceName + " " + countyName : proviceName + " " + cityName + " " + countyName;
        }

        public String getcUnit() {
            return cUnit;
        }

        public float getdPrice() {
            return dPrice;
        }

        public float getdPrice1() {
            return dPrice1;
        }

        /**
         * An empty or null snake_case value falls back to the camelCase "cScale" value.
         */
        public String getcScale() {
            return TextUtils.isEmpty(cScale) ? cScale1 : cScale;
        }

        public int getnMemberId() {
            return nMemberId;
        }

        public int getNumberConcerns() {
            return numberConcerns;
        }

        public String getProductImage3() {
            return productImage3;
        }

        public String getProductImage4() {
            return productImage4;
        }

        public int getCountyId() {
            return countyId;
        }

        public String getCityName() {
            return cityName;
        }

        public String getProductImage5() {
            return productImage5;
        }

        public int getProviceId() {
            return proviceId;
        }

        public String getProductImage6() {
            return productImage6;
        }

        public int getnProductCategory() {
            return nProductCategory;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getcSn() {
            return cSn;
        }

        public int getnIsGift() {
            return nIsGift;
        }

        public int getId() {
            return id;
        }


        /**
         * Zero is treated as "not sent", so a snake_case 0 defers to the camelCase value. For
         * example, nInventory 0 and nInventory1 12 returns 12; if both are 0, it returns 0.
         */
        public int getnInventory() {
            return nInventory == 0 ? nInventory1 : nInventory;
        }

        public String getcIntroduction() {
            return cIntroduction;
        }

        public long gettCreateDate() {
            return tCreateDate;
        }

        public String getProductImage1() {
            return productImage1;
        }

        public String getProductImage2() {
            return productImage2;
        }

        /**
         * Prefers "c_image" and falls back to "cImage" when that is empty or null.
         */
        public String getcImage() {
            return TextUtils.isEmpty(cImage) ? cImage1 : cImage;
        }

        /**
         * Prefers "c_full_name" and falls back to "cFullName" when that is empty or null.
         */
        public String getcFullName() {
            return !TextUtils.isEmpty(cFullName) ? cFullName : cFullName1;
        }

        public String getStoreLogo() {
            return storeLogo;
        }

        public int getnIsMarketable() {
            return nIsMarketable;
        }

        public int getnStoreId() {
            return nStoreId;
        }

        /**
         * Same zero fallback as getnInventory: 0 under "minimum_order_quantity" returns the
         * "minimumOrderQuantity" value instead.
         */
        public int getMinimumOrderQuantity() {
            return minimumOrderQuantity == 0 ? minimumOrderQuantity1 : minimumOrderQuantity;
        }

        public String getcProductCheckContex() {
            return cProductCheckContex;
        }

        public int getnCheckStatus() {
            return nCheckStatus;
        }

        public int getNumberLikes() {
            return numberLikes;
        }

        public int getnSort() {
            return nSort;
        }

        public String getCountyName() {
            return countyName;
        }

        public String getProductVideoPhotoe() {
            return productVideoPhotoe;
        }


        public int getnIsTop() {
            return nIsTop;
        }

        public int getNumberCollections() {
            return numberCollections;
        }

        public long gettModifyDate() {
            return tModifyDate;
        }

        public int getnIsPresell() {
            return nIsPresell;
        }

        public String getProviceName() {
            return proviceName;
        }

        public int getnIsHomePage() {
            return nIsHomePage;
        }

        public int getnIsBoutique() {
            return nIsBoutique;
        }

        public int getCityId() {
            return cityId;
        }


        public ShopDetailListEntity getStore() {
            return store;
        }

    }
}
