/*
 * Models one product as Gson fills it from JSON, with each field bound to a named key, and derives
 * display values from the raw codes. getProductState and getGoodsProductState both read
 * nCheckStatus first and nIsMarketable second. getProductState maps them to a ProductState
 * constant, and getGoodsProductState maps them to localized text. Media fields feed getImageUrl,
 * getBannerList and getLocalMediaList, each falling back or skipping blanks in a fixed order. The
 * inner AdapterListEntity and AdapterEntity wrap response bodies that carry a list of products or
 * a single product with its review and specification data.
 */
package com.gardavik.online.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;
import com.gardavik.base.base.IProductInfo;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.base.utils.NumberUtil;
import com.gardavik.base.utils.StringUtil;
import com.gardavik.online.activity.details.EvaluationModel;
import com.gardavik.online.activity.publish.MultipleSpecificationsModel;
import com.gardavik.ui.language.LanguageUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductEntity implements IModel, IProductInfo {

    @SerializedName("id")
    private int id;
    @SerializedName("nStoreId")
    private int nStoreId;
    @SerializedName("cFullName")
    private String cFullName;
    @SerializedName("nProductCategory")
    private int nProductCategory;
    @SerializedName("nIsPostage")
    private int nIsPostage;
    @SerializedName("cScale")
    private String cScale;
    @SerializedName("nInventory")
    private int nInventory;
    @SerializedName("nIsMarketable")
    private int nIsMarketable;
    @SerializedName("dPrice")
    private float dPrice;
    @SerializedName("cImage")
    private String cImage;
    @SerializedName("cUnit")
    private String cUnit;
    @SerializedName("nCheckStatus")
    private int nCheckStatus;
    @SerializedName("nIsHomePage")
    private int nIsHomePage;
    /**
     * Kept as a double while dPrice is a float, so getPrice and getMaxPrice format values of
     * different precision.
     */
    @SerializedName("maxPrice")
    private double maxPrice;
    /**
     * Starts at 0, so a response without the nIsBoutique key reads as 0 from both getnIsBoutique
     * and getIsBoutique.
     */
    @SerializedName("nIsBoutique")
    private int nIsBoutique = 0;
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
    @SerializedName("productVideoPhotoe")
    private String productVideoPhotoe;
    @SerializedName("productVideo")
    private String productVideo;
    @SerializedName("minimumOrderQuantity")
    private int minimumOrderQuantity;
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
    /**
     * The JSON keys storeName and storeLogo differ from the Java field names cStoreName and cLogo.
     */
    @SerializedName("storeName")
    private String cStoreName;
    @SerializedName("storeLogo")
    private String cLogo;
    @SerializedName("paramMap")
    private Map<String, String> paramMap;
    @SerializedName("cIntroduction")
    private String cIntroduction;
    @SerializedName("cLongSlogan")
    private String cLongSlogan;
    @SerializedName("telephone")
    private String telephone;
    @SerializedName("productCheckContex")
    private String productCheckContex;
    /**
     * Read by isColletion and written by setColletion.
     */
    @SerializedName("isColletion")
    private boolean isColletion;
    /**
     * Filled from the scaleList key.
     */
    @SerializedName("scaleList")
    private List<MultipleSpecificationsModel> msList;
    /**
     * Has no annotation and is set through setBuyCount, and getInfoNumber reports it as text.
     */
    private int buyCount;
    @SerializedName("logisticsInformation")
    private String logisticsInformation;

    public ProductEntity() {
    }

    /**
     * Copies field by field through the other object's getters, so it only works where the source
     * already has those values.
     */
    public ProductEntity(ProductEntity other) {
        this.id = other.getId();
        this.nStoreId = other.getnStoreId();
        this.cFullName = other.getcFullName();
        this.nProductCategory = other.getnProductCategory();
        this.nIsPostage = other.getnIsPostage();
        this.cScale = other.getcScale();
        this.nInventory = other.getnInventory();
        this.nIsMarketable = other.getnIsMarketable();
        this.dPrice = other.getdPrice();
        this.cImage = other.getcImage();
        this.cUnit = other.getcUnit();
        this.nCheckStatus = other.getnCheckStatus();
        this.nIsHomePage = other.getnIsHomePage();
        this.nIsBoutique = other.getnIsBoutique();
        this.proviceId = other.getProviceId();
        this.cityId = other.getCityId();
        this.countyId = other.getCountyId();
        this.proviceName = other.getProviceName();
        this.cityName = other.getCityName();
        this.countyName = other.getCountyName();
        this.productVideoPhotoe = other.getProductVideoPhotoe();
        this.productVideo = other.getProductVideo();
        this.minimumOrderQuantity = other.getMinimumOrderQuantity();
        this.productImage1 = other.getProductImage1();
        this.productImage2 = other.getProductImage2();
        this.productImage3 = other.getProductImage3();
        this.productImage4 = other.getProductImage4();
        this.productImage5 = other.getProductImage5();
        this.productImage6 = other.getProductImage6();
        this.cStoreName = other.getcStoreName();
        this.cLogo = other.getcLogo();
        // Assigns the reference, so the copy and the source share one map and a change through
        // either one shows in both.
        this.paramMap = other.getParamMap();
        this.cIntroduction = other.getcIntroduction();
        this.cLongSlogan = other.getcLongSlogan();
        this.telephone = other.getTelephone();
        this.productCheckContex = other.getProductCheckContex();
        this.isColletion = other.isColletion();
        this.buyCount = other.getBuyCount();
        this.logisticsInformation = other.getLogisticsInfo();
    }

    public String getLogisticsInfo() {
        return logisticsInformation;
    }

    public int getnProductCategory() {
        return nProductCategory;
    }

    public int getnIsBoutique() {
        return nIsBoutique;
    }

    public String getcIntroduction() {
        return cIntroduction;
    }

    public String getcLongSlogan() {
        return cLongSlogan;
    }

    public boolean isColletion() {
        return isColletion;
    }

    public void setColletion(boolean colletion) {
        isColletion = colletion;
    }

    public String getProductCheckContex() {
        return productCheckContex;
    }

    public List<MultipleSpecificationsModel> getMsList() {
        return msList;
    }

    public void setMsList(List<MultipleSpecificationsModel> msList) {
        this.msList = msList;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTelephone() {
        return telephone;
    }

    /**
     * The review code is checked first. For example, nCheckStatus 1 with nIsMarketable 1 gives
     * FOR_SALE, nCheckStatus 1 with nIsMarketable 0 or 2 gives FOR_DOWN, 0 gives FOR_VERIFY, and
     * any other check code, such as 2 or -1, gives FOR_REFUSE.
     */
    public int getProductState() {//商品状态 根据审核状态和商品状态
        if (nCheckStatus == 0) {
            return ProductState.FOR_VERIFY;//待审核
        } else if (nCheckStatus == 1) {
            if (nIsMarketable == 1) {
                return ProductState.FOR_SALE;//上架
            }
            return ProductState.FOR_DOWN;//下架
        } else {
            return ProductState.FOR_REFUSE;//审核不通过
        }
    }

    /**
     * Follows the same review-first order as getProductState, but splits nIsMarketable into 0 (off
     * shelf) and 2 (deleted). The getTranslateText arguments are the same label in four languages.
     */
    public String getGoodsProductState() {//商品状态 根据审核状态和商品状态
        if (nCheckStatus == 0) {
            return LanguageUtils.getTranslateText("待审核", "En attente d'examen", "Pendiente revisión", "Pending review");//待审核
        } else if (nCheckStatus == 1) {
            if (nIsMarketable == 0) {
                return LanguageUtils.getTranslateText("已下架", "Retirer l'étagère", "Fuera del catálogo", "Off shelf");//下架
            }else if (nIsMarketable == 2){
                return LanguageUtils.getTranslateText("已删除", "Supprimé", "Eliminado", "Deleted");//删除
            }
            // An approved product with nIsMarketable 1, or any value other than 0 and 2, gets no
            // label at all.
            return "";
        } else {
            return LanguageUtils.getTranslateText("审核未通过", "Rejeté", "Rechazado", "Rejected");//审核不通过
        }
    }

    public String getName() {
        return cFullName;
    }

    /**
     * Falls back from cImage to productImage1 to productVideoPhotoe, taking the first one that is
     * not null or empty. The last step is returned even when it is empty.
     */
    public String getImageUrl() {
        if (!TextUtils.isEmpty(cImage)) {
            return cImage;
        } else {
            if (!TextUtils.isEmpty(productImage1)) {
                return productImage1;
            } else {
                return productVideoPhotoe;
            }
        }
    }

    /**
     * Converts the int code, so a missing key gives "0".
     */
    public String getProductCategory() {
        return String.valueOf(nProductCategory);
    }

    @Override
    public String getProductId() {
        // Returns the int id as text, so an absent id gives "0".
        return String.valueOf(id);
    }

    @Override
    public String getGoodScaleId() {
        return cScale;
    }

    /**
     * Prefers the introduction, then the long slogan, and returns "" rather than null when both
     * are blank.
     */
    public String getDesc() {
        if (!TextUtils.isEmpty(cIntroduction)) {
            return cIntroduction;
        } else if (!TextUtils.isEmpty(cLongSlogan)) {
            return cLongSlogan;
        }
        return "";
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public String getcLogo() {
        return cLogo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getnStoreId() {
        return nStoreId;
    }

    public void setnStoreId(int nStoreId) {
        this.nStoreId = nStoreId;
    }

    public String getcFullName() {
        return cFullName;
    }

    public void setcFullName(String cFullName) {
        this.cFullName = cFullName;
    }

    public int getnIsPostage() {
        return nIsPostage;
    }

    public void setnIsPostage(int nIsPostage) {
        this.nIsPostage = nIsPostage;
    }

    public String getcScale() {
        return cScale;
    }

    public void setcScale(String cScale) {
        this.cScale = cScale;
    }

    public int getnInventory() {
        return nInventory;
    }

    public void setnInventory(int nInventory) {
        this.nInventory = nInventory;
    }

    public int getnIsMarketable() {
        return nIsMarketable;
    }

    public void setnIsMarketable(int nIsMarketable) {
        this.nIsMarketable = nIsMarketable;
    }

    public float getdPrice() {
        return dPrice;
    }

    public void setdPrice(float dPrice) {
        this.dPrice = dPrice;
    }

    /**
     * Formats the float dPrice through NumberUtil.getPrice, and getInfoPrice returns the same
     * text.
     */
    public String getPrice() {
        return NumberUtil.getPrice(dPrice);
    }

    /**
     * getMaxPriceF gives the unformatted double.
     */
    public String getMaxPrice() {
        return NumberUtil.getPrice(maxPrice);
    }

    public double getMaxPriceF() {
        return maxPrice;
    }


    public String getcImage() {
        return cImage;
    }

    public void setcImage(String cImage) {
        this.cImage = cImage;
    }

    public String getcUnit() {
        return cUnit;
    }

    public int getnCheckStatus() {
        return nCheckStatus;
    }

    public int getnIsHomePage() {
        return nIsHomePage;
    }

    @Override
    public int getIsBoutique() {
        return nIsBoutique;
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

    public String getProductVideoPhotoe() {
        return productVideoPhotoe;
    }

    public String getProductVideo() {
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

    public String getcStoreName() {
        return cStoreName;
    }

    public void setcStoreName(String cStoreName) {
        this.cStoreName = cStoreName;
    }

    /**
     * Builds the carousel list in display order, with at most one video entry first and then up to
     * six images.
     */
    public List<ProductBannerEntity> getBannerList() {
        List<ProductBannerEntity> list = new ArrayList<>();
        // The video slot is added only when both the video and its cover are non-empty. For
        // example, with a video but no cover, and only productImage1 and productImage3 set, the
        // list has two image entries.
        if (!TextUtils.isEmpty(productVideo) && !TextUtils.isEmpty(productVideoPhotoe)) {
            list.add(new ProductBannerEntity(productVideo, productVideoPhotoe));
        }

        // Blank image slots are skipped, so the list keeps the order of the slots that are filled,
        // without gaps.
        String[] images = {productImage1, productImage2, productImage3, productImage4, productImage5, productImage6};
        for (String item : images) {
            if (!TextUtils.isEmpty(item)) {
                list.add(new ProductBannerEntity(item));
            }
        }
        return list;
    }

    /**
     * Mirrors getBannerList's order and skip rules but produces LocalMedia objects for the picture
     * library, with a fresh list on each call.
     */
    public ArrayList<LocalMedia> getLocalMediaList() {
        ArrayList<LocalMedia> list = new ArrayList<>();
        if (!TextUtils.isEmpty(productVideo) && !TextUtils.isEmpty(productVideoPhotoe)) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setVideoThumb(productVideoPhotoe);
            localMedia.setRealPath(productVideo);
            // The real path, the Android Q path and the plain path all receive the same video URL,
            // and the cover goes into the video thumbnail.
            localMedia.setAndroidQToPath(productVideo);
            localMedia.setPath(productVideo);
            // The MIME type is hard-set, so the entry is typed as MP4 whatever the URL holds.
            localMedia.setMimeType("video/mp4");
            list.add(localMedia);
        }

        String[] images = {productImage1, productImage2, productImage3, productImage4, productImage5, productImage6};
        for (String item : images) {
            if (!TextUtils.isEmpty(item)) {
                LocalMedia localMedia = new LocalMedia();
                // Image entries set both the path and the compress path to the same URL and leave
                // the MIME type unset.
                localMedia.setPath(item);
                localMedia.setCompressPath(item);
                list.add(localMedia);
            }
        }
        return list;
    }

    public String getCity() {
        return cityName;
    }

    /**
     * When StringUtil.contentEquals reports that the province and city names match, the county
     * replaces the repeated city. The parts are joined with no separator, and a null part appears
     * as the text null.
     */
    public String getProvinceCity() {
        if (StringUtil.contentEquals(proviceName, cityName)) {
            return proviceName + "" + countyName;//省级城市
        }
        return proviceName + "" + cityName;
    }

    /**
     * Uses the same match rule as getProvinceCity but separates the parts with single spaces. For
     * example, different province and city names give "province city county".
     */
    public String getProvinceCityCounty() {
        if (StringUtil.contentEquals(proviceName, cityName)) {
            return proviceName + " " + countyName;
        }
        return proviceName + " " + cityName + " " + countyName;
    }

    /**
     * Starts from the no-free-shipping text and switches only when nIsPostage is exactly 1, so 0,
     * 2 or a missing key all show no free shipping.
     */
    public String getPostage() {
        String postage = LanguageUtils.getNoFreeShipping();
        String msg = LanguageUtils.getFreeShipping();
        if (1 == nIsPostage) {
            postage = msg;
        }
        return postage;
    }

    /**
     * Unlike getImageUrl, this skips cImage and checks only productImage1 before falling back to
     * the video cover.
     */
    @Override
    public String getInfoImage() {
        if (TextUtils.isEmpty(productImage1)) {
            return productVideoPhotoe;
        } else {
            return productImage1;
        }
    }

    @Override
    public String getInfoName() {
        return cFullName;
    }

    @Override
    public String getInfoSpecs() {
        return cScale;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    @Override
    public String getInfoNumber() {
        return String.valueOf(buyCount);
    }

    @Override
    public String getInfoStock() {
        return String.valueOf(nInventory);
    }

    @Override
    public String getInfoPrice() {
        return NumberUtil.getPrice(dPrice);
    }

    @Override
    public String getPostAge() {
        return getPostage();
    }


    /**
     * Codes returned by getProductState. That method only produces the first four, while FOR_FIVE
     * and FOR_SIX are declared for other callers.
     */
    public interface ProductState {
        int FOR_SALE = 1;//上架
        int FOR_VERIFY = 2;//正在审核
        int FOR_REFUSE = 3;//审核不通过
        int FOR_DOWN = 4;//下架
        int FOR_FIVE = 5;
        int FOR_SIX = 6;
    }

    /**
     * A non-static inner class that wraps a paged product list response. Its int fields stay 0
     * when their keys are absent.
     */
    public class AdapterListEntity extends ObjectResult {

        @SerializedName("productCount")
        private int productCount;

        @SerializedName("shenhezhong")
        private int shenhezhong;
        @SerializedName("beibohui")
        private int beibohui;
        @SerializedName("xiajia")
        private int xiajia;
        @SerializedName("zaishou")
        private int zaishou;

        public int getShenhezhong() {
            return shenhezhong;
        }

        public int getZaishou() {
            return zaishou;
        }

        public int getBeibohui() {
            return beibohui;
        }

        public int getXiajia() {
            return xiajia;
        }

        public int getProductCount() {
            return productCount;
        }

        public void setProductCount(int productCount) {
            this.productCount = productCount;
        }

        /**
         * Filled from the resultList key and reached through getList and setList.
         */
        @SerializedName("resultList")
        List<ProductEntity> list;

        /**
         * Delegates the empty test for the list to EmptyUtil.
         */
        public boolean isEmpty() {
            return EmptyUtil.isEmpty(list);
        }

        public List<ProductEntity> getList() {
            return list;
        }

        public void setList(List<ProductEntity> list) {
            this.list = list;
        }
    }

    /**
     * A non-static inner class that wraps a single product's detail response, together with the
     * memo, specification, count, evaluation and hxId values sent alongside it.
     */
    public class AdapterEntity extends ObjectResult {
        @SerializedName("memo")
        private List<String> memoList;
        @SerializedName("scaleList")
        private List<MultipleSpecificationsModel> msList;
        @SerializedName("contentCount")
        private int contentCount;
        @SerializedName("pictureCount")
        private int pictureCount;
        @SerializedName("goodCount")
        private int goodCount;
        @SerializedName("evalution")
        private EvaluationModel evalutionModel;
        @SerializedName("totalCount")
        private int totalCount;
        /**
         * Has no annotation and is reached through getProductCount and setProductCount.
         */
        private int productCount;
        @SerializedName("hxId")
        private String hxId;

        public EvaluationModel getEvalutionModel() {
            return evalutionModel;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getContentCount() {
            return contentCount;
        }

        public int getPictureCount() {
            return pictureCount;
        }

        public int getGoodCount() {
            return goodCount;
        }

        public List<MultipleSpecificationsModel> getMsList() {
            return msList;
        }

        public List<String> getMemoList() {
            return memoList;
        }

        public String getHxId() {
            return hxId;
        }

        public int getProductCount() {
            return productCount;
        }

        public void setProductCount(int productCount) {
            this.productCount = productCount;
        }

        /**
         * A public field with no annotation, so Gson's default naming binds it to the product key.
         */
        public ProductEntity product;

        public ProductEntity getProduct() {
            return product;
        }

        /**
         * Only a null product counts as empty. The lists and counts are not checked.
         */
        public boolean isEmpty() {
            return product == null;
        }
    }
}
