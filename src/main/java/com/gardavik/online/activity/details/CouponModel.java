/*
 * Holds one coupon as parsed from a network response. Gson fills the annotated fields by their
 * JSON keys, and the class inherits whatever ObjectResult carries. Display code reads the coupon
 * through the getters. The few setters and the copy constructor let callers build or adjust a
 * coupon locally.
 */
package com.gardavik.online.activity.details;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.net.ObjectResult;

public class CouponModel extends ObjectResult {

    //优惠券优惠类型
    @SerializedName("couponType")
    private int couponType;
    //优惠券抵扣金额
    @SerializedName("amount")
    private int amount;
    //满额可用的金额
    @SerializedName("cash")
    private int cash;
    //使用优惠券实际可抵扣金额
    @SerializedName("realAmount")
    private double realAmount;
    @SerializedName("realPaid")
    private double realPaid;
    //优惠券ID
    @SerializedName("couponId")
    private int couponId;
    //优惠券使用编码
    @SerializedName("couponCode")
    private String couponCode;
    //优惠券使用规则
    @SerializedName("memo")
    private String memo;
    /**
     * Kept apart from isUsed; the coupon list adapter drives its used, unused and expired display
     * from isUsed, never from this field.
     */
    @SerializedName("status")
    private int status;
    //优惠券名称
    @SerializedName("couponName")
    private String couponName;
    //使用开始时间
    @SerializedName("startDate")
    private String startDate;
    //使用截止时间
    @SerializedName("expiredTime")
    private String expiredTime;
    //是否使用  0-未使用  1-已使用    2-已失效
    @SerializedName("isUsed")
    private int isUsed;
    //获取方式
    @SerializedName("obtainType")
    private int obtainType;
    //获取时间
    @SerializedName("obtainTime")
    private String obtainTime;

    /**
     * Starts at -1 on every instance made by these constructors unless the copy constructor
     * overwrites it; it is only read and written through getIsCheck and setIsCheck.
     */
    private int isCheck = -1;

    public CouponModel() {
    }

    /**
     * Copies only name, amount, isCheck, type and expiry. Every other field keeps its default, so
     * a copy has couponId 0, isUsed 0, realAmount 0.0 and null code, memo and dates. Passing null
     * fails with a NullPointerException on the first getter call.
     */
    public CouponModel(CouponModel couponModel) {
        this.couponName = couponModel.getCouponName();
        this.amount = couponModel.getAmount();
        this.isCheck = couponModel.getIsCheck();
        this.couponType = couponModel.getCouponType();
        this.expiredTime = couponModel.getExpiredTime();
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    /**
     * realAmount can be overwritten after parsing, while realPaid and cash have getters only.
     */
    public void setRealAmount(double realAmount) {
        this.realAmount = realAmount;
    }

    public double getRealAmount() {
        return realAmount;
    }

    public double getRealPaid() {
        return realPaid;
    }

    public String getMemo() {
        return memo;
    }

    public int getStatus() {
        return status;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public int getCouponType() {
        return couponType;
    }

    public int getCash() {
        return cash;
    }

    public int getAmount() {
        return amount;
    }

    public int getCouponId() {
        return couponId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public int getIsUsed() {
        return isUsed;
    }

    public int getObtainType() {
        return obtainType;
    }

    public String getObtainTime() {
        return obtainTime;
    }

}
