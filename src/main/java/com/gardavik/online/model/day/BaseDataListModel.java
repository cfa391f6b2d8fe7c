/*
 * Serves as one shared response body for many endpoints. It extends ObjectResult and declares a
 * field for each payload key the server may send, such as category, store, product, coupon,
 * evaluation and logistics data. Gson fills only the keys present in a given response, so every
 * other list or object stays null and every other number stays 0. Callers pick the getter that
 * matches their request and can use isListNotEmpty to guard a list before reading it; getUserList
 * alone turns null into an empty list.
 */
package com.gardavik.online.model.day;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.online.activity.account.WithdrawalRecordModel;
import com.gardavik.online.activity.details.CouponModel;
import com.gardavik.online.activity.details.EvaluationModel;
import com.gardavik.online.activity.publish.MultipleSpecificationsModel;
import com.gardavik.online.model.OrderEntity;
import com.gardavik.online.model.classify.ClassifyMultilevelModel;
import com.gardavik.online.model.home.HomeTagModel;

import java.util.ArrayList;
import java.util.List;

public class BaseDataListModel extends ObjectResult {

    @SerializedName("productCategoryList")
    private List<ClassifyMultilevelModel> productCategoryList;
    @SerializedName("storeList")
    private List<StoreDataModel> storeList; //返回的数据
    @SerializedName("productList")
    private List<GoodsDataModel> productList;
    /**
     * The generic "result" key is read only as a list of MapItemModel.
     */
    @SerializedName("result")
    private List<MapItemModel> result;
    @SerializedName("totalCount")
    private int totalCount;
    @SerializedName("userList")
    private List<InviteModel> userList;   //邀请列表
    @SerializedName("inviteCount")
    private int inviteCount;  //邀请数量
    @SerializedName("couponList")
    private List<CouponModel> couponList;   //优惠券列表
    /**
     * The three coupon counts come from the keys "used", "unUsed" and "expired". A response
     * lacking one leaves that count at 0, which reads the same as a real zero.
     */
    @SerializedName("used")
    private int usedCount;
    @SerializedName("unUsed")
    private int unUsedCount;
    @SerializedName("expired")
    private int expiredCount;
    @SerializedName("totalNum")
    private int totalNum;
    @SerializedName("usedNum")
    private int usedNum;
    @SerializedName("couponUserList")
    private List<CouponModel> couponUserList;
    @SerializedName("tagList")
    private List<HomeTagModel> homeTagList;
    @SerializedName("content")
    private String content;
    @SerializedName("reducedPrice")
    private int reducedPrice;
    @SerializedName("couponSort")
    private String couponSort;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("endTime")
    private String endTime;
    @SerializedName("numberConcerns")
    private int numberConcerns;
    @SerializedName("scaleList")
    private List<MultipleSpecificationsModel> msList;
    /**
     * Withdrawal records arrive as a list of lists, so the JSON value must be an array of arrays
     * of records; getWithdrawalRecordList returns both levels as parsed.
     */
    @SerializedName("withdrawLogs")
    private List<List<WithdrawalRecordModel>> withdrawalRecordList;
    /**
     * The key "LogisticsOrder" starts with a capital letter, and Gson matches keys
     * case-sensitively, so a lowercase key would leave this field null.
     */
    @SerializedName("LogisticsOrder")
    private LogisticsOrderModel logisticsOrderModel;
    @SerializedName("logisticsOrderList")
    private List<LogisticsOrderModel> logisticsOrderList;
    @SerializedName("eList")
    private List<EvaluationModel> evaluationList;
    @SerializedName("goodCount")
    private int goodCount;
    @SerializedName("contentCount")
    private int contentCount;
    @SerializedName("pictureCount")
    private int pictureCount;
    @SerializedName("passCount")
    private int passCount;
    @SerializedName("unpassCount")
    private int unpassCount;
    @SerializedName("replyCount")
    private int replyCount;
    @SerializedName("unEvaluateCount")
    private int unEvaluateCount;
    @SerializedName("unreplyCount")
    private int unreplyCount;
    @SerializedName("logisticsCompaniesList")
    private List<LogisticsCompaniesModel> logisticsCompaniesList;
    /**
     * The "userDetail" object is parsed into HeadModel, which itself extends ObjectResult.
     */
    @SerializedName("userDetail")
    private HeadModel headModel;
    /**
     * Two keys, "orderItemList" and "resultList", carry the same OrderItemDTO type into separate
     * fields, so a caller must read the getter that matches the key its endpoint returns.
     */
    @SerializedName("orderItemList")
    private List<OrderEntity.OrderItemDTO> toEvaluationList;
    @SerializedName("resultList")
    private List<OrderEntity.OrderItemDTO> toList;

    public List<ClassifyMultilevelModel> getProductCategoryList() {
        return productCategoryList;
    }

    public List<LogisticsOrderModel> getLogisticsOrderList() {
        return logisticsOrderList;
    }

    public LogisticsOrderModel getLogisticsOrderModel() {
        return logisticsOrderModel;
    }

    public HeadModel getHeadModel() {
        return headModel;
    }

    public List<LogisticsCompaniesModel> getLogisticsCompaniesList() {
        return logisticsCompaniesList;
    }

    public List<OrderEntity.OrderItemDTO> getToList() {
        return toList;
    }

    public List<OrderEntity.OrderItemDTO> getToEvaluationList() {
        return toEvaluationList;
    }

    public int getUnreplyCount() {
        return unreplyCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getUnEvaluateCount() {
        return unEvaluateCount;
    }

    public int getPassCount() {
        return passCount;
    }

    public int getUnpassCount() {
        return unpassCount;
    }

    public int getPictureCount() {
        return pictureCount;
    }

    public int getContentCount() {
        return contentCount;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public List<EvaluationModel> getEvaluationList() {
        return evaluationList;
    }

    public List<MultipleSpecificationsModel> getMsList() {
        return msList;
    }

    public List<List<WithdrawalRecordModel>> getWithdrawalRecordList() {
        return withdrawalRecordList;
    }

    public int getNumberConcerns() {
        return numberConcerns;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCouponSort() {
        return couponSort;
    }

    public int getReducedPrice() {
        return reducedPrice;
    }


    public String getContent() {
        return content;
    }

    public List<HomeTagModel> getHomeTagList() {
        return homeTagList;
    }

    public List<CouponModel> getCouponUserList() {
        return couponUserList;
    }

    public int getUsedNum() {
        return usedNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getExpiredCount() {
        return expiredCount;
    }

    public int getUnUsedCount() {
        return unUsedCount;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public List<CouponModel> getCouponList() {
        return couponList;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    /**
     * Replaces a missing invite list with a new empty ArrayList and stores it. Later calls return
     * that same instance, so items a caller adds stay in this object.
     */
    public List<InviteModel> getUserList() {
        if (userList == null) {
            userList = new ArrayList<>();
        }
        return userList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<MapItemModel> getResult() {
        return result;
    }

    public List<GoodsDataModel> getProductList() {
        return productList;
    }

    public List<StoreDataModel> getStoreList() {
        return storeList;
    }

    /**
     * 如果list中有数据，则返回true，否则返回false
     */
    public boolean isListNotEmpty(List list) {
        // Takes a raw List so it accepts any element type. For example,
        // isListNotEmpty(getProductList()) gives false both when "productList" was absent (null)
        // and when it was an empty array, and true for a list of one item.
        return list != null && list.size() > 0;
    }
}
