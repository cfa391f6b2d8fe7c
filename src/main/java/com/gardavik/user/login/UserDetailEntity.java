/*
 * Holds profile and account details for a user, mapped by Gson from server field names, with a
 * getter and setter for each field. Its value equality drives User.setUserDetailEntity: a User
 * adopts and broadcasts a new instance only when equals reports a difference. The nested
 * AdapterEntity wraps this type under a "member" key for responses that carry it.
 */
package com.gardavik.user.login;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.utils.StringUtil;

public class UserDetailEntity implements IModel {

    @SerializedName("id")
    private int id;

    @SerializedName("cTelephone")
    private String cTelephone;

    @SerializedName("cRealName")
    private String cRealName;

    @SerializedName("cPassword")
    private String cPassword;

    @SerializedName("nickName")
    private String nickName;

    @SerializedName("headPicture")
    private String headPicture;

    @SerializedName("userStatus")
    private int userStatus;

    @SerializedName("memberLevel")
    private int memberLevel;

    /**
     * Typed as Object, so the JSON shape is not fixed here; memberPoints, fansCount and file are
     * all left out of equals.
     */
    @SerializedName("memberPoints")
    private Object memberPoints;

    @SerializedName("saleTradingNumber")
    private double saleTradingNumber;

    @SerializedName("buyTradingNumber")
    private double buyTradingNumber;

    @SerializedName("fansCount")
    private Object fansCount;

    @SerializedName("balance")
    private float balance;

    @SerializedName("freezingAccounts")
    private float freezingAccounts;

    @SerializedName("userIdentity")
    private int userIdentity;

    @SerializedName("amount")
    private float amount;
    @SerializedName("file")
    private Object file;

    /**
     * Compares id, status, level, identity, both trading numbers, balance, frozen amount and
     * amount, plus five strings through StringUtil.contentEquals. A change only in memberPoints,
     * fansCount or file therefore does not count as new details. Float.compare and Double.compare
     * treat NaN as equal to NaN and 0.0 as different from -0.0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The getClass check, rather than instanceof, means a subclass instance never equals a
        // base instance.
        if (o == null || getClass() != o.getClass())
            return false;
        UserDetailEntity that = (UserDetailEntity) o;
        return id == that.id &&
                userStatus == that.userStatus &&
                memberLevel == that.memberLevel &&
                Double.compare(that.saleTradingNumber, saleTradingNumber) == 0 &&
                Double.compare(that.buyTradingNumber, buyTradingNumber) == 0 &&
                Float.compare(that.balance, balance) == 0 &&
                Float.compare(that.freezingAccounts, freezingAccounts) == 0 &&
                userIdentity == that.userIdentity &&
                Float.compare(that.amount, amount) == 0 &&
                StringUtil.contentEquals(cTelephone, that.cTelephone) &&
                StringUtil.contentEquals(cRealName, that.cRealName) &&
                StringUtil.contentEquals(cPassword, that.cPassword) &&
                StringUtil.contentEquals(nickName, that.nickName) &&
                StringUtil.contentEquals(headPicture, that.headPicture);
    }

    public float getAmount() {
        return amount;
    }

    /**
     * Boxes the primitive id; setId unboxes its argument, so passing null throws
     * NullPointerException.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getcTelephone() {
        return cTelephone;
    }

    public void setcTelephone(String cTelephone) {
        this.cTelephone = cTelephone;
    }

    public String getcRealName() {
        return cRealName;
    }

    public void setcRealName(String cRealName) {
        this.cRealName = cRealName;
    }

    public String getcPassword() {
        return cPassword;
    }

    public void setcPassword(String cPassword) {
        this.cPassword = cPassword;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public Object getMemberPoints() {
        return memberPoints;
    }

    public void setMemberPoints(Object memberPoints) {
        this.memberPoints = memberPoints;
    }

    /**
     * Returns a boxed copy of the primitive field; both trading-number setters unbox, so null
     * cannot be stored and throws NullPointerException.
     */
    public Double getSaleTradingNumber() {
        return saleTradingNumber;
    }

    public void setSaleTradingNumber(Double tradingNumber) {
        this.saleTradingNumber = tradingNumber;
    }

    public Double getBuyTradingNumber() {
        return buyTradingNumber;
    }

    public void setBuyTradingNumber(Double tradingNumber) {
        this.buyTradingNumber = tradingNumber;
    }

    public Object getFansCount() {
        return fansCount;
    }

    public void setFansCount(Object fansCount) {
        this.fansCount = fansCount;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getFreezingAccounts() {
        return freezingAccounts;
    }

    public void setFreezingAccounts(float freezingAccounts) {
        this.freezingAccounts = freezingAccounts;
    }

    public int getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(int userIdentity) {
        this.userIdentity = userIdentity;
    }

    public Object getFile() {
        return file;
    }

    public void setFile(Object file) {
        this.file = file;
    }

    /**
     * A non-static inner class, so constructing one in code needs an enclosing UserDetailEntity.
     * isEmpty is true when the "member" value was absent or null.
     */
    public class AdapterEntity extends ObjectResult {

        @SerializedName("member")
        public UserDetailEntity userDetail;

        public UserDetailEntity getUserDetail() {
            return userDetail;
        }

        public boolean isEmpty() {
            return userDetail == null;
        }

    }
}
