/*
 * Holds one product record that Gson reads from the "productList" key of BaseDataListModel,
 * including store, region, image, price, flag and paging fields. Besides the parsed data it
 * carries two local selection flags, isShowCheck and isCheck, that callers toggle through setters.
 * Most fields have a matching getter and setter, so code can also build or edit a product in
 * memory. A few, such as maxPrice, have only a getter, and some have neither.
 */
package com.gardavik.online.model.day;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;

public class GoodsDataModel implements IModel {

    /**
     * Keys with a one-letter prefix (c, d, n, t) are kept as field names, and most accessors
     * capitalize the prefix, as in getCFullName and setNStoreId.
     */
    @SerializedName("cFullName")
    private String cFullName;
    @SerializedName("cImage")
    private String cImage;
    @SerializedName("cMemo")
    private String cMemo;
    @SerializedName("cSn")
    private String cSn;
    @SerializedName("cUnit")
    private String cUnit;
    @SerializedName("cScale")
    private String cScale;
    /**
     * dPrice is read through getPrice but written through setDPrice, so finding both accessors
     * takes both names.
     */
    @SerializedName("dPrice")
    private double dPrice;
    @SerializedName("id")
    private int id;
    /**
     * maxPrice has only a getter, so Gson is its only writer; a product built in code keeps 0.
     */
    @SerializedName("maxPrice")
    private double maxPrice;
    /**
     * No relation between minimumOrderQuantity and nInventory is enforced here; both setters
     * accept any int, including negatives.
     */
    @SerializedName("minimumOrderQuantity")
    private int minimumOrderQuantity;
    /**
     * The nCheckStatus and nIs* values are plain ints passed through unchanged; this class applies
     * no range check or mapping to them.
     */
    @SerializedName("nCheckStatus")
    private int nCheckStatus;
    @SerializedName("nInventory")
    private int nInventory;
    @SerializedName("nIsBoutique")
    private int nIsBoutique;
    @SerializedName("nIsGift")
    private int nIsGift;
    @SerializedName("nIsHomePage")
    private int nIsHomePage;
    @SerializedName("nIsMarketable")
    private int nIsMarketable;
    @SerializedName("nIsPostage")
    private int nIsPostage;
    @SerializedName("nIsPresell")
    private int nIsPresell;
    @SerializedName("nIsTop")
    private int nIsTop;
    @SerializedName("nMemberId")
    private int nMemberId;
    @SerializedName("nProductCategory")
    private int nProductCategory;
    @SerializedName("nStoreId")
    private int nStoreId;
    /**
     * Gson fills orderBy, pageNumber, pageSize, rows and start, but no accessor in this class
     * reads or writes them.
     */
    @SerializedName("orderBy")
    private String orderBy;
    @SerializedName("pageNumber")
    private int pageNumber;
    @SerializedName("pageSize")
    private int pageSize;
    @SerializedName("productCheckContex")
    private String productCheckContex;
    @SerializedName("productVideoPhotoe")
    private String productVideoPhotoe;
    @SerializedName("productVideo")
    private String productVideo;
    /**
     * The six image slots are independent fields, each null when its key is absent or null in the
     * JSON.
     */
    @SerializedName("productImage1")
    private String productImage1;
    @SerializedName("productImage2")
    private String productImage2;
    @SerializedName("productImage3")
    private String productImage3;
    @SerializedName("productImage4")
    private String productImage4;
    @SerializedName("productImage5")
    private String productImage5;
    @SerializedName("productImage6")
    private String productImage6;
    @SerializedName("proviceId")
    private int proviceId;
    @SerializedName("cityId")
    private int cityId;
    @SerializedName("countyId")
    private int countyId;
    @SerializedName("proviceName")
    private String proviceName;
    @SerializedName("cityName")
    private String cityName;
    @SerializedName("countyName")
    private String countyName;
    @SerializedName("rows")
    private int rows;
    @SerializedName("start")
    private int start;
    /**
     * Create and modify dates stay strings; no parsing or time zone handling happens here.
     */
    @SerializedName("tCreateDate")
    private String tCreateDate;
    @SerializedName("tModifyDate")
    private String tModifyDate;
    @SerializedName("cIntroduction")
    private String cIntroduction;
    @SerializedName("storeName")
    private String storeName;
    @SerializedName("storeLogo")
    private String storeLogo;
    @SerializedName("telephone")
    private String telephone;

    /**
     * These two fields have no annotation, so Gson matches them to keys named "isShowCheck" and
     * "isCheck" if any appear. Otherwise they keep false from the initializers, which run because
     * Gson uses the implicit no-argument constructor.
     */
    private boolean isShowCheck = false;
    private boolean isCheck = false;

    /**
     * The two flags are independent: setShowCheck(false) leaves isCheck unchanged, so a caller
     * that wants a reset must clear isCheck itself.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
    }

    public boolean isShowCheck() {
        return isShowCheck;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNMemberId() {
        return nMemberId;
    }

    public void setNMemberId(int nMemberId) {
        this.nMemberId = nMemberId;
    }

    public int getNStoreId() {
        return nStoreId;
    }

    public void setNStoreId(int nStoreId) {
        this.nStoreId = nStoreId;
    }

    public String getCFullName() {
        return cFullName;
    }

    public void setCFullName(String cFullName) {
        this.cFullName = cFullName;
    }

    public String getCSn() {
        return cSn;
    }

    public void setCSn(String cSn) {
        this.cSn = cSn;
    }

    public int getNProductCategory() {
        return nProductCategory;
    }

    public void setNProductCategory(int nProductCategory) {
        this.nProductCategory = nProductCategory;
    }

    public int getNIsPresell() {
        return nIsPresell;
    }

    public void setNIsPresell(int nIsPresell) {
        this.nIsPresell = nIsPresell;
    }

    public int getNIsPostage() {
        return nIsPostage;
    }

    public void setNIsPostage(int nIsPostage) {
        this.nIsPostage = nIsPostage;
    }

    public String getCScale() {
        return cScale;
    }

    public void setCScale(String cScale) {
        this.cScale = cScale;
    }

    public int getNInventory() {
        return nInventory;
    }

    public void setNInventory(int nInventory) {
        this.nInventory = nInventory;
    }

    public int getNIsMarketable() {
        return nIsMarketable;
    }

    public void setNIsMarketable(int nIsMarketable) {
        this.nIsMarketable = nIsMarketable;
    }

    public double getPrice() {
        return dPrice;
    }

    public void setDPrice(double dPrice) {
        this.dPrice = dPrice;
    }

    public void setCImage(String cImage) {
        this.cImage = cImage;
    }

    public String getCMemo() {
        return cMemo;
    }

    public void setCMemo(String cMemo) {
        this.cMemo = cMemo;
    }

    public String getCUnit() {
        return cUnit;
    }

    public void setCUnit(String cUnit) {
        this.cUnit = cUnit;
    }

    public int getNCheckStatus() {
        return nCheckStatus;
    }

    public void setNCheckStatus(int nCheckStatus) {
        this.nCheckStatus = nCheckStatus;
    }

    public int getNIsHomePage() {
        return nIsHomePage;
    }

    public void setNIsHomePage(int nIsHomePage) {
        this.nIsHomePage = nIsHomePage;
    }

    /**
     * Reads nIsBoutique but drops the n prefix that the other flag accessors keep.
     */
    public int getIsBoutique() {
        return nIsBoutique;
    }

    public void setIsBoutique(int nIsBoutique) {
        this.nIsBoutique = nIsBoutique;
    }

    public String getTModifyDate() {
        return tModifyDate;
    }

    public void setTModifyDate(String tModifyDate) {
        this.tModifyDate = tModifyDate;
    }

    public String getTCreateDate() {
        return tCreateDate;
    }

    public void setTCreateDate(String tCreateDate) {
        this.tCreateDate = tCreateDate;
    }

    public int getProviceId() {
        return proviceId;
    }

    public void setProviceId(int proviceId) {
        this.proviceId = proviceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCountyId() {
        return countyId;
    }

    public void setCountyId(int countyId) {
        this.countyId = countyId;
    }

    public String getProviceName() {
        return proviceName;
    }

    public void setProviceName(String proviceName) {
        this.proviceName = proviceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    /**
     * These two return Object although the fields are strings, so callers must cast or convert,
     * and they get null when the key was absent.
     */
    public Object getProductVideoPhotoe() {
        return productVideoPhotoe;
    }

    public Object getProductVideo() {
        return productVideo;
    }

    public int getMinimumOrderQuantity() {
        return minimumOrderQuantity;
    }

    public void setMinimumOrderQuantity(int minimumOrderQuantity) {
        this.minimumOrderQuantity = minimumOrderQuantity;
    }

    public String getProductImage1() {
        return productImage1;
    }

    public void setProductImage1(String productImage1) {
        this.productImage1 = productImage1;
    }

    public String getProductImage2() {
        return productImage2;
    }

    public void setProductImage2(String productImage2) {
        this.productImage2 = productImage2;
    }

    public String getProductImage3() {
        return productImage3;
    }

    public void setProductImage3(String productImage3) {
        this.productImage3 = productImage3;
    }

    public String getProductImage4() {
        return productImage4;
    }

    public void setProductImage4(String productImage4) {
        this.productImage4 = productImage4;
    }

    public String getProductImage5() {
        return productImage5;
    }

    public void setProductImage5(String productImage5) {
        this.productImage5 = productImage5;
    }

    public String getProductImage6() {
        return productImage6;
    }

    public void setProductImage6(String productImage6) {
        this.productImage6 = productImage6;
    }

    public String getCIntroduction() {
        return cIntroduction;
    }

    public void setCIntroduction(String cIntroduction) {
        this.cIntroduction = cIntroduction;
    }

    public String getProductCheckContex() {
        return productCheckContex;
    }

    public void setProductCheckContex(String productCheckContex) {
        this.productCheckContex = productCheckContex;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Lowercase getcImage pairs with the capitalized setCImage; both touch cImage.
     */
    public String getcImage() {
        return cImage;
    }
}
