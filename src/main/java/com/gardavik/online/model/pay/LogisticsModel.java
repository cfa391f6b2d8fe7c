/*
 * Gson model for a response that carries two lists of the same record type, read from the JSON
 * keys logisticsList and orderLogisticList through @SerializedName. Each record is flat: two int
 * ids, six numbered goods picture strings, company and number strings, contact phone and person,
 * six numbered document picture strings, a note, a truck number and an int type. No member holds
 * logic. Getters and setters only read and write fields, so whatever Gson or a caller stores is
 * handed back unchanged.
 */
package com.gardavik.online.model.pay;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.net.ObjectResult;

import java.util.List;

/**
 * Both lists use LogisticsListModel, so code that displays records can take either list without
 * conversion; which one is filled depends on which key the JSON carries.
 */
public class LogisticsModel extends ObjectResult {

    /**
     * Mapped from the key "logisticsList"; Gson leaves it null when that key is absent, so callers
     * must check for null as well as for empty.
     */
    @SerializedName("logisticsList")
    private List<LogisticsListModel> logisticsList;
    /**
     * The JSON key is spelled "orderLogisticList" without the s after Logistic; the annotation
     * string, not the field name, must match the server, so renaming the field is harmless but
     * editing the string breaks the mapping.
     */
    @SerializedName("orderLogisticList")
    private List<LogisticsListModel> orderLogisticList;

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this model.
     */
    public List<LogisticsListModel> getOrderLogisticList() {
        return orderLogisticList;
    }

    public List<LogisticsListModel> getLogisticsList() {
        return logisticsList;
    }

    /**
     * Stores the given reference as is, with no copy and no null check.
     */
    public void setLogisticsList(List<LogisticsListModel> logisticsList) {
        this.logisticsList = logisticsList;
    }

    public void setOrderLogisticList(List<LogisticsListModel> orderLogisticList) {
        this.orderLogisticList = orderLogisticList;
    }

    /**
     * Declared static so Gson can build records without an enclosing LogisticsModel instance.
     */
    public static class LogisticsListModel extends ObjectResult {

        /**
         * An id missing from the JSON stays at the int default of 0, which looks the same as a
         * real 0.
         */
        @SerializedName("id")
        private int id;
        /**
         * The JSON key is all lower case ("orderid"), so it must be kept that way in the
         * annotation.
         */
        @SerializedName("orderid")
        private int orderid;
        /**
         * Pictures are held in six numbered slots rather than a list; any slot can be null on its
         * own, so display code checks each slot and cannot assume the filled ones are contiguous.
         */
        @SerializedName("goodsPicture1")
        private String goodsPicture1;
        @SerializedName("goodsPicture2")
        private String goodsPicture2;
        @SerializedName("goodsPicture3")
        private String goodsPicture3;
        @SerializedName("goodsPicture4")
        private String goodsPicture4;
        @SerializedName("goodsPicture5")
        private String goodsPicture5;
        @SerializedName("goodsPicture6")
        private String goodsPicture6;
        /**
         * Company and number are kept as plain strings with no format check.
         */
        @SerializedName("logisticsCompany")
        private String logisticsCompany;
        @SerializedName("logisticsNo")
        private String logisticsNo;
        /**
         * The phone is a String, so leading zeros or a plus sign come through unchanged.
         */
        @SerializedName("contactPhone")
        private String contactPhone;
        @SerializedName("contactPerson")
        private String contactPerson;
        /**
         * Document pictures follow the same six-slot rule as the goods pictures: each slot is
         * independent and may be null.
         */
        @SerializedName("logisticsDocumentPic1")
        private String logisticsDocumentPic1;
        @SerializedName("logisticsDocumentPic2")
        private String logisticsDocumentPic2;
        @SerializedName("logisticsDocumentPic3")
        private String logisticsDocumentPic3;
        @SerializedName("logisticsDocumentPic4")
        private String logisticsDocumentPic4;
        @SerializedName("logisticsDocumentPic5")
        private String logisticsDocumentPic5;
        @SerializedName("logisticsDocumentPic6")
        private String logisticsDocumentPic6;
        @SerializedName("note")
        private String note;
        /**
         * Kept as a String and never parsed here.
         */
        @SerializedName("truckNo")
        private String truckNo; //车皮号
        /**
         * An int with default 0 when absent; nothing in this class assigns meaning to its values.
         */
        @SerializedName("type")
        private int type;


        /**
         * This accessor and those below are plain field reads and writes, with no validation,
         * trimming or defaulting.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getOrderid() {
            return orderid;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        /**
         * Returns the raw picture string; null or empty values pass straight through to the
         * caller.
         */
        public String getGoodsPicture1() {
            return goodsPicture1;
        }

        public void setGoodsPicture1(String goodsPicture1) {
            this.goodsPicture1 = goodsPicture1;
        }

        public String getGoodsPicture2() {
            return goodsPicture2;
        }

        public void setGoodsPicture2(String goodsPicture2) {
            this.goodsPicture2 = goodsPicture2;
        }

        public String getGoodsPicture3() {
            return goodsPicture3;
        }

        public void setGoodsPicture3(String goodsPicture3) {
            this.goodsPicture3 = goodsPicture3;
        }

        public String getGoodsPicture4() {
            return goodsPicture4;
        }

        public void setGoodsPicture4(String goodsPicture4) {
            this.goodsPicture4 = goodsPicture4;
        }

        public String getGoodsPicture5() {
            return goodsPicture5;
        }

        public void setGoodsPicture5(String goodsPicture5) {
            this.goodsPicture5 = goodsPicture5;
        }

        public String getGoodsPicture6() {
            return goodsPicture6;
        }

        public void setGoodsPicture6(String goodsPicture6) {
            this.goodsPicture6 = goodsPicture6;
        }

        public String getLogisticsCompany() {
            return logisticsCompany;
        }

        public void setLogisticsCompany(String logisticsCompany) {
            this.logisticsCompany = logisticsCompany;
        }

        public String getLogisticsNo() {
            return logisticsNo;
        }

        public void setLogisticsNo(String logisticsNo) {
            this.logisticsNo = logisticsNo;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getContactPerson() {
            return contactPerson;
        }

        public void setContactPerson(String contactPerson) {
            this.contactPerson = contactPerson;
        }

        public String getLogisticsDocumentPic1() {
            return logisticsDocumentPic1;
        }

        public void setLogisticsDocumentPic1(String logisticsDocumentPic1) {
            this.logisticsDocumentPic1 = logisticsDocumentPic1;
        }

        public String getLogisticsDocumentPic2() {
            return logisticsDocumentPic2;
        }

        public void setLogisticsDocumentPic2(String logisticsDocumentPic2) {
            this.logisticsDocumentPic2 = logisticsDocumentPic2;
        }

        public String getLogisticsDocumentPic3() {
            return logisticsDocumentPic3;
        }

        public void setLogisticsDocumentPic3(String logisticsDocumentPic3) {
            this.logisticsDocumentPic3 = logisticsDocumentPic3;
        }

        public String getLogisticsDocumentPic4() {
            return logisticsDocumentPic4;
        }

        public void setLogisticsDocumentPic4(String logisticsDocumentPic4) {
            this.logisticsDocumentPic4 = logisticsDocumentPic4;
        }

        public String getLogisticsDocumentPic5() {
            return logisticsDocumentPic5;
        }

        public void setLogisticsDocumentPic5(String logisticsDocumentPic5) {
            this.logisticsDocumentPic5 = logisticsDocumentPic5;
        }

        public String getLogisticsDocumentPic6() {
            return logisticsDocumentPic6;
        }

        public void setLogisticsDocumentPic6(String logisticsDocumentPic6) {
            this.logisticsDocumentPic6 = logisticsDocumentPic6;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getTruckNo() {
            return truckNo;
        }

        public void setTruckNo(String truckNo) {
            this.truckNo = truckNo;
        }

        /**
         * Returns 0 when the JSON had no "type" key.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
