/*
 * Holds one delivery address as Gson reads it from a JSON response, plus two nested wrappers: one
 * for a response that lists addresses under "receiverList", one for a response with a single
 * address under "receiver". The default flag is kept as an int but read and written as a boolean.
 * getAllAddress joins the region names and the street line into one display string.
 */
package com.gardavik.online.model;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.utils.StringUtil;

import java.util.List;

/**
 * 收货地址; 嵌套类读取地址列表与默认地址两种返回
 */
public class AddressEntity implements IModel {

    @SerializedName("id")
    private int id;
    @SerializedName("consignee")
    private String consignee;
    @SerializedName("phone")
    private String phone;
    @SerializedName("address")
    private String address;
    @SerializedName("provinceName")
    private String provinceName;
    @SerializedName("cityName")
    private String cityName;
    @SerializedName("countyName")
    private String countyName;
    /**
     * "isDefault":1      1 是
     */
    @SerializedName("isDefault")
    private int isDefault;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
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
     * True only when the stored value is exactly 1, so 0 or any other number reads as not default.
     */
    public boolean isDefault() {
        return isDefault == 1;
    }

    /**
     * Writes the same field that isDefault reads: true stores 1 and false stores 0.
     */
    public void setChecked(boolean checked) {
        isDefault = checked ? 1 : 0;
    }

    /**
     * 省市区加详细地址; 省市同名 (直辖市) 时只写一次, 与填写地址页的显示相同
     */
    public String getAllAddress() {
        // Example: province and city both "Shanghai", county "Pudong", address "No. 8" gives
        // "ShanghaiPudongNo. 8". When the province and city differ, all three region names come
        // before the address.
        String region = StringUtil.contentEquals(provinceName, cityName) ? cityName + countyName
                : provinceName + cityName + countyName;
        return region + address;
    }

    /**
     * Inner, non-static wrapper for the list response; its addresses come from the "receiverList"
     * key.
     */
    public class AdapterListEntity extends ObjectResult {
        @SerializedName("receiverList")
        List<AddressEntity> list;

        public List<AddressEntity> getList() {
            return list;
        }

        public boolean isNotEmpty() {
            // False both when the key is missing, which leaves the list null, and when the array
            // is empty.
            return list != null && list.size() > 0;
        }
    }

    public class AdapterEntity extends ObjectResult {
        @SerializedName("receiver")
        AddressEntity addressEntity;

        public AddressEntity getAddressEntity() {
            return addressEntity;
        }

        public boolean isEmpty() {
            // True when the response has no "receiver" value.
            return addressEntity == null;
        }
    }
}
