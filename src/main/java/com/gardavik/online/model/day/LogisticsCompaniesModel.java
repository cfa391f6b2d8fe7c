/*
 * Holds one logistics company record that Gson reads from the "logisticsCompaniesList" key. It
 * carries the review status and reason, region ids and names, address, contact details and
 * free-text descriptions. Every field has a getter and none has a setter, so values change only
 * when a new response is parsed.
 */
package com.gardavik.online.model.day;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;

public class LogisticsCompaniesModel implements IModel {
    @SerializedName("id")
    private int logisticsId;//物流公司id
    @SerializedName("checkContex")
    private String checkContex; //审批不通过原因
    /**
     * The status is a raw int from the "status" key; this class does not map it to named states,
     * so callers compare it themselves.
     */
    @SerializedName("status")
    private int logisticsStatus;//审批状态
    @SerializedName("companyName")
    private String companyName; //物流公司名称
    /**
     * Region ids and names are parsed independently, so nothing here keeps an id consistent with
     * its name.
     */
    @SerializedName("proviceId")
    private int proviceId;
    @SerializedName("cityId")
    private int cityId;
    @SerializedName("countyId")
    private int countyId;
    @SerializedName("proviceName")
    private String proviceName; //省名称
    @SerializedName("cityName")
    private String cityName;//市名称
    @SerializedName("countyName")
    private String countyName;//区名称
    @SerializedName("address")
    private String address;//详细地址
    /**
     * Several fields are named unlike their keys, for example "clinkMan" maps to personContact and
     * "costIntroduction" maps to expenseIntroduction, so a search by JSON key should look at the
     * annotations.
     */
    @SerializedName("vxCode")
    private String personWC;//联系人的微信号
    @SerializedName("deliveryScope")
    private String deliveryRange;//配送范围
    @SerializedName("costIntroduction")
    private String expenseIntroduction;  //费用说明
    @SerializedName("transportIntroduction")
    private String transportableGoodsInfo;//可运输的商品信息
    @SerializedName("carIntroduction")
    private String vehicleIntroduction;  //自有车辆介绍
    @SerializedName("clinkMan")
    private String personContact; //联系人
    @SerializedName("clinkPhone")
    private String personPhone; //联系人电话

    public String getCheckContex() {
        return checkContex;
    }

    public int getLogisticsId() {
        return logisticsId;
    }

    public int getLogisticsStatus() {
        return logisticsStatus;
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

    public String getProviceName() {
        return proviceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getAddress() {
        return address;
    }

    public String getPersonWC() {
        return personWC;
    }

    public String getDeliveryRange() {
        return deliveryRange;
    }

    public String getExpenseIntroduction() {
        return expenseIntroduction;
    }

    public String getTransportableGoodsInfo() {
        return transportableGoodsInfo;
    }

    public String getVehicleIntroduction() {
        return vehicleIntroduction;
    }

    public String getPersonContact() {
        return personContact;
    }

    /**
     * Returns the phone string as parsed, with no formatting or validation.
     */
    public String getPersonPhone() {
        return personPhone;
    }
}
