/*
 * Form state for shipping an order. It holds the picked product and logistics photos, the chosen
 * logistics type and the typed shipping details. isValid decides whether the form is complete, and
 * the text fields carry Gson names for the server.
 */
package com.gardavik.online.model;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;
import com.gardavik.base.utils.EmptyUtil;
import com.gardavik.ui.dialog.LogisticsEntity;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class DeliveredEntity implements IModel {

    public List<LocalMedia> productList = new ArrayList<>();

    public List<LocalMedia> logisticsList = new ArrayList<>();

    /**
     * Defaults to the first entry of LogisticsEntity.Factory.getDeliveredList(), evaluated once
     * per new instance; that list must be non-empty or get(0) throws during construction.
     */
    public LogisticsEntity logisticsEntity = LogisticsEntity.Factory.getDeliveredList().get(0);

    /**
     * 物流公司
     */
    @SerializedName("logistics_company")
    public String logisticsCompany;

    /**
     * 运单号
     */
    @SerializedName("logistics_No")
    public String logisticsNo;


    /**
     * 车牌号
     */
    @SerializedName("truck_no")
    public String truckNo;

    /**
     * 联系方式
     */
    @SerializedName("contact_phone")
    public String contactPhone;
    /**
     * 备注
     */
    @SerializedName("note")
    public String note;

    /**
     * Both photo lists must be non-empty and a logistics type must be set. Type id "1" then needs
     * a company and a waybill number. Any other id, null included, needs a company, a truck number
     * and a contact phone. Example: id "2" with company and truck set but no phone returns false.
     */
    public boolean isValid() {
        if (EmptyUtil.isEmpty(productList) || EmptyUtil.isEmpty(logisticsList)){
            return false;
        }
        if(logisticsEntity == null){
            return false;
        }
        if("1".equals(logisticsEntity.getId())){
            if(EmptyUtil.isEmpty(logisticsCompany) || EmptyUtil.isEmpty(logisticsNo)){
                return false;
            }
        }else{
            if(EmptyUtil.isEmpty(logisticsCompany) || EmptyUtil.isEmpty(truckNo)){
                return false;
            }
            if(EmptyUtil.isEmpty(contactPhone)){
                return false;
            }
        }
        return true;
    }
}
