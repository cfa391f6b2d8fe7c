/*
 * Holds one store's record as Gson reads it from JSON, with each field bound to a snake_case key
 * by its annotation, so renaming a Java field does not change the key it reads. Most fields have a
 * plain getter and setter pair that adds no checks or conversion. The review state lives in
 * cStoreStatus, which is compared against the five constants at the top, and the is methods at the
 * end turn four of those codes into yes-or-no checks.
 */
package com.gardavik.base.base;

import com.google.gson.annotations.SerializedName;

public class StoreEntity {

    /**
     * These codes are only ever compared by equality against cStoreStatus in the is methods, so
     * changing a value changes which stored code each check matches.
     */
    public static final int AUDITING = 0;
    public static final int AUDIT_FAIL = 1;
    public static final int AUDIT_SCUCCESS = 2;
    public static final int AUDIT_CLOSED = 3;
    /**
     * Value 4 has no is method in this class, so a store with this code returns false from all
     * four checks.
     */
    public static final int AUDIT_CLAIM = 4;

    /**
     * The JSON key, not the field name, decides what Gson fills, so a new field needs its
     * annotation to match the server's key exactly.
     */
    @SerializedName("c_legal_person")
    private String cLegalPerson;
    /**
     * Flags, ids and counts are ints, so a key missing from the JSON leaves them at 0, while a
     * missing string key leaves null.
     */
    @SerializedName("is_enter_market")
    private int isEnterMarket;
    @SerializedName("c_cred_code")
    private String cCredCode;
    @SerializedName("city_name")
    private String cityName;
    /**
     * This field keeps a key-style name and has a getter but no setter, so only deserialization
     * fills it.
     */
    @SerializedName("c_open_store_check_contex")
    private String c_open_store_check_contex;
    @SerializedName("id")
    private int id;
    @SerializedName("c_name")
    private String cName;
    @SerializedName("number_likes")
    private int numberLikes;
    @SerializedName("city_id")
    private int cityId;
    @SerializedName("county_name")
    private String countyName;
    @SerializedName("hall_id")
    private int hallId;
    @SerializedName("c_logo")
    private String cLogo;
    @SerializedName("provice_name")
    private String proviceName;
    @SerializedName("provice_id")
    private int proviceId;
    @SerializedName("number_concerns")
    private int numberConcerns;
    @SerializedName("c_society_code")
    private String cSocietyCode;
    /**
     * Read as a long so values beyond the int range fit; the number is kept exactly as sent and
     * nothing in this class converts it.
     */
    @SerializedName("t_create_date")
    private long tCreateDate;
    @SerializedName("c_link_man")
    private String cLinkMan;
    @SerializedName("c_cred_type")
    private int cCredType;
    @SerializedName("c_reverse_photo")
    private String cReversePhoto;
    @SerializedName("c_obverse_photo")
    private String cObversePhoto;
    @SerializedName("c_link_phone")
    private String cLinkPhone;
    @SerializedName("c_store_type")
    private int cStoreType;
    @SerializedName("company_name")
    private String companyName;
    @SerializedName("main_categories")
    private String mainCategories;
    /**
     * One field backs two accessor pairs, getStoreStatus/setStoreStatus and
     * getcStoreStatus/setcStoreStatus, and all four is methods read it.
     */
    @SerializedName("c_store_status")
    private int cStoreStatus;
    /**
     * The key and field spellings differ here (c_business_license fills cCusinessLicense), as with
     * provice_name and proviceName; the key must stay as the server sends it.
     */
    @SerializedName("c_business_license")
    private String cCusinessLicense;
    @SerializedName("c_store_picture")
    private String cStorePicture;
    @SerializedName("member_id")
    private int memberId;
    @SerializedName("c_link_address")
    private String cLinkAddress;
    @SerializedName("c_store_name")
    private String cStoreName;
    @SerializedName("number_collections")
    private int numberCollections;
    @SerializedName("county_id")
    private int countyId;

    public String getC_open_store_check_contex() {
        return c_open_store_check_contex;
    }

    public String getcStorePicture() {
        return cStorePicture;
    }

    public void setcStorePicture(String cStorePicture) {
        this.cStorePicture = cStorePicture;
    }

    public String getcCusinessLicense() {
        return cCusinessLicense;
    }

    public void setcCusinessLicense(String cCusinessLicense) {
        this.cCusinessLicense = cCusinessLicense;
    }

    public String getcSocietyCode() {
        return cSocietyCode;
    }

    public void setcSocietyCode(String cSocietyCode) {
        this.cSocietyCode = cSocietyCode;
    }

    public String getcLegalPerson() {
        return cLegalPerson;
    }

    public void setcLegalPerson(String cLegalPerson) {
        this.cLegalPerson = cLegalPerson;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMainCategories() {
        return mainCategories;
    }

    public void setMainCategories(String mainCategories) {
        this.mainCategories = mainCategories;
    }

    /**
     * Returns the same value as getcStoreStatus, since both read cStoreStatus.
     */
    public int getStoreStatus() {
        return cStoreStatus;
    }

    /**
     * Writing here also changes what getcStoreStatus and every is method return, because there is
     * only one status field.
     */
    public void setStoreStatus(int cStoreStatus) {
        this.cStoreStatus = cStoreStatus;
    }

    public String getcStoreName() {
        return cStoreName;
    }

    public void setcStoreName(String cStoreName) {
        this.cStoreName = cStoreName;
    }

    public int getNumberConcerns() {
        return numberConcerns;
    }

    public void setNumberConcerns(int numberConcerns) {
        this.numberConcerns = numberConcerns;
    }

    public String getcLinkMan() {
        return cLinkMan;
    }

    public void setcLinkMan(String cLinkMan) {
        this.cLinkMan = cLinkMan;
    }

    public String getcReversePhoto() {
        return cReversePhoto;
    }

    public void setcReversePhoto(String cReversePhoto) {
        this.cReversePhoto = cReversePhoto;
    }

    public int getCountyId() {
        return countyId;
    }

    public void setCountyId(int countyId) {
        this.countyId = countyId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getHallId() {
        return hallId;
    }

    public void setHallId(int hallId) {
        this.hallId = hallId;
    }

    public String getcObversePhoto() {
        return cObversePhoto;
    }

    public void setcObversePhoto(String cObversePhoto) {
        this.cObversePhoto = cObversePhoto;
    }

    public int getProviceId() {
        return proviceId;
    }

    public void setProviceId(int proviceId) {
        this.proviceId = proviceId;
    }

    /**
     * Same value as getStoreStatus; either getter can be used.
     */
    public int getcStoreStatus() {
        return cStoreStatus;
    }

    /**
     * Same effect as setStoreStatus, so for example setting 2 makes isOpened true whichever setter
     * is called.
     */
    public void setcStoreStatus(int cStoreStatus) {
        this.cStoreStatus = cStoreStatus;
    }

    public String getcLinkPhone() {
        return cLinkPhone;
    }

    public void setcLinkPhone(String cLinkPhone) {
        this.cLinkPhone = cLinkPhone;
    }

    public String getcLogo() {
        return cLogo;
    }

    public void setcLogo(String cLogo) {
        this.cLogo = cLogo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returned as the raw int rather than a boolean, so callers decide which values count as
     * entered.
     */
    public int getIsEnterMarket() {
        return isEnterMarket;
    }

    public void setIsEnterMarket(int isEnterMarket) {
        this.isEnterMarket = isEnterMarket;
    }

    /**
     * Returns the number exactly as parsed, with no unit conversion.
     */
    public long gettCreateDate() {
        return tCreateDate;
    }

    public void settCreateDate(long tCreateDate) {
        this.tCreateDate = tCreateDate;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getNumberLikes() {
        return numberLikes;
    }

    public void setNumberLikes(int numberLikes) {
        this.numberLikes = numberLikes;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public int getNumberCollections() {
        return numberCollections;
    }

    public void setNumberCollections(int numberCollections) {
        this.numberCollections = numberCollections;
    }

    public int getcStoreType() {
        return cStoreType;
    }

    public void setcStoreType(int cStoreType) {
        this.cStoreType = cStoreType;
    }

    public String getcCredCode() {
        return cCredCode;
    }

    public void setcCredCode(String cCredCode) {
        this.cCredCode = cCredCode;
    }

    public int getcCredType() {
        return cCredType;
    }

    public void setcCredType(int cCredType) {
        this.cCredType = cCredType;
    }

    public String getProviceName() {
        return proviceName;
    }

    public void setProviceName(String proviceName) {
        this.proviceName = proviceName;
    }

    public String getcLinkAddress() {
        return cLinkAddress;
    }

    public void setcLinkAddress(String cLinkAddress) {
        this.cLinkAddress = cLinkAddress;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    /**
     * True only for code 2; for example a status of 3 makes isClosed true and this false, and a
     * status of 4 makes all four checks false.
     */
    public boolean isOpened() {
        return cStoreStatus == AUDIT_SCUCCESS;
    }

    /**
     * True only for code 3.
     */
    public boolean isClosed() {
        return cStoreStatus == AUDIT_CLOSED;
    }

    /**
     * Because a missing c_store_status key leaves the field at 0, a record without that key reads
     * as code 0 and this returns true.
     */
    public boolean isAuditIng() {
        return cStoreStatus == AUDITING;
    }

    /**
     * True only for code 1.
     */
    public boolean isAuditFail() {
        return cStoreStatus == AUDIT_FAIL;
    }
}
