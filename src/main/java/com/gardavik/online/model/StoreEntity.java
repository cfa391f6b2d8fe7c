/*
 * Holds one store as Gson fills it from JSON, with each field bound to its key by @SerializedName,
 * and exposes getters plus a few setters for contact, location, type and the follow flag.
 * getProviceCity merges the province and city names into one display string. The nested
 * AdapterEntity is the response envelope: it extends ObjectResult and reaches the store list
 * through data.storeList, and isEmpty should be checked before getList.
 */
package com.gardavik.online.model;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.utils.StringUtil;
import com.gardavik.online.model.day.GoodModel;

import java.util.List;

/**
 * Description : 店铺实体
 */

public class StoreEntity implements IModel {

    /**
     * 品牌优秀店铺 1=是；2=否
     */
    @SerializedName("isBrandExcellentStore")
    private int isBrandExcellentStore;
    /**
     * 被关注数量
     */
    @SerializedName("numberConcerns")
    private int numberConcerns;
    /**
     * 被收藏数量
     */
    @SerializedName("numberCollections")
    private int numberCollections;
    /**
     * 点赞数量
     */
    @SerializedName("numberLikes")
    private int numberLikes;
    /**
     * 企业名称
     */
    @SerializedName("companyName")
    private String companyName;
    /**
     * 法人,联系人
     */
    @SerializedName("cLinkMan")
    private String cLinkMan;
    @SerializedName("memberId")
    private int memberId;
    @SerializedName("pageNumber")
    private int pageNumber;
    @SerializedName("orderBy")
    private String orderBy;
    @SerializedName("pageSize")
    private int pageSize;
    @SerializedName("start")
    private int start;
    @SerializedName("rows")
    private int rows;
    /**
     * 类型
     */
    @SerializedName("cStoreType")
    private int cStoreType;
    /**
     * 省 id
     */
    @SerializedName("proviceId")
    private Object proviceId;
    /**
     * Declared as Object like the province and city ids, so Gson stores whatever JSON type
     * arrives; by Gson's default mapping a JSON number becomes a Double, not an Integer.
     */
    @SerializedName("countyId")
    private Object countyId;
    /**
     * 商品数量
     */
    @SerializedName("productCount")
    private Object productCount;
    @SerializedName("tCreateDate")
    private String tCreateDate;
    @SerializedName("tModifyDate")
    private String tModifyDate;
    @SerializedName("cStoreStatus")
    private int cStoreStatus;
    /**
     * 商铺图片
     */
    @SerializedName("cStorePicture")
    private String cStorePicture;
    /**
     * 市id
     */
    @SerializedName("cityId")
    private Object cityId;
    /**
     * 营业执照
     */
    @SerializedName("cBusinessLicense")
    private String cBusinessLicense;
    /**
     * 主营类目
     */
    @SerializedName("mainCategories")
    private String mainCategories;
    @SerializedName("id")
    private int id;
    /**
     * 可以查看报告  true 没有报告   false  有报告
     */
    @SerializedName("cEnterMarketCheckContext")
    private Object cEnterMarketCheckContext;
    /**
     * 店铺名称
     */
    @SerializedName("cName")
    private String cName;
    /**
     * 社会信用代码
     */
    @SerializedName("cCredCode")
    private String cCredCode;
    @SerializedName("cCredType")
    private int cCredType;
    /**
     * 广场Id
     */
    @SerializedName("hallId")
    private int hallId;
    @SerializedName("isEnterMarket")
    private int isEnterMarket; //可进店
    @SerializedName("cObversePhoto")
    private String cObversePhoto;
    /**
     * Read by getcStoreName; the store name under the key cName is a separate field with no getter
     * here.
     */
    @SerializedName("cStoreName")
    private String cStoreName;
    /**
     * 是否关注
     */
    @SerializedName("isConcern")
    private boolean isConcern = false;
    @SerializedName("cLinkAddress")
    private String cLinkAddress;
    /**
     * 联系电话
     */
    @SerializedName("cLinkPhone")
    private String cLinkPhone;
    /**
     * 法人
     */
    @SerializedName("cLegalPerson")
    private String cLegalPerson;
    /**
     * 反面照
     */
    @SerializedName("cReversePhoto")
    private String cReversePhoto;
    @SerializedName("cLogo")
    private String cLogo;
    /**
     * 替换的 proviceName 使用 start
     */
    @SerializedName("cityName")
    private String cityName;
    @SerializedName("countyName")
    private String countyName;
    @SerializedName("proviceName")
    private String proviceName;
    /**
     * 替换的 proviceName 使用 end
     */
    @SerializedName("productList")
    private List<GoodModel> goodImageList;
    @SerializedName("cSocietyCode")
    private String cSocietyCode;
    /**
     * cOpenStoreCheckContex : 您提交供应商资料审核中……
     */
    @SerializedName("cOpenStoreCheckContex")
    private String cOpenStoreCheckContex;

    /**
     * Returns the list Gson filled from the JSON key productList, so it is null when that key is
     * absent.
     */
    public List<GoodModel> getGoodImageList() {
        return goodImageList;
    }

    /**
     * Lets the client flip the follow state locally. The value starts as false when the JSON has
     * no isConcern key, because Gson runs this class's default constructor and its field
     * initializer.
     */
    public void setConcern(boolean concern) {
        isConcern = concern;
    }

    public boolean isConcern() {
        return isConcern;
    }


    public String getMainCategories() {
        return mainCategories;
    }

    public int getId() {
        return id;
    }

    public String getcStorePicture() {
        return cStorePicture;
    }

    public String getcStoreName() {
        return cStoreName;
    }

    public String getcLogo() {
        return cLogo;
    }


    public String getcLinkMan() {
        return cLinkMan;
    }

    public void setcLinkMan(String cLinkMan) {
        this.cLinkMan = cLinkMan;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getcLinkPhone() {
        return cLinkPhone;
    }

    public void setcLinkPhone(String cLinkPhone) {
        this.cLinkPhone = cLinkPhone;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getProviceName() {
        return proviceName;
    }

    public void setProviceName(String proviceName) {
        this.proviceName = proviceName;
    }

    /**
     * Returns the province alone when StringUtil.contentEquals judges both names equal, otherwise
     * the two joined with no separator: province "A" with city "A" gives "A", and province "X"
     * with city "Y" gives "XY". On the concatenation path Java turns a null part into the text
     * "null".
     */
    public String getProviceCity() {
        if (StringUtil.contentEquals(proviceName, cityName)) {
            return proviceName;
        } else {
            return proviceName + cityName;
        }
    }

    public int getcStoreType() {
        return cStoreType;
    }

    public void setcStoreType(int cStoreType) {
        this.cStoreType = cStoreType;
    }

    /**
     * Response wrapper: ObjectResult supplies the shared result fields, and the store list sits
     * one level down in data under the key storeList.
     */
    public class AdapterEntity extends ObjectResult {

        @SerializedName("data")
        public AdapterEntityData data;

        /**
         * Dereferences data without a check, so a response with no data object throws here; call
         * isEmpty first.
         */
        public List<StoreEntity> getList() {
            return data.list;
        }

        /**
         * True when data is missing, its list is missing, or the list has no elements; the checks
         * run in that order so each one guards the next dereference.
         */
        public boolean isEmpty() {
            return data == null || data.list == null || data.list.isEmpty();
        }

    }
    /**
     * Inner holder for the data object; its only field maps the JSON key storeList.
     */
    public class AdapterEntityData {

        @SerializedName("storeList")
        public List<StoreEntity> list;

    }

}
