/*
 * Models an order read from JSON through Gson field names: header data, address parts, amounts,
 * three raw status codes and a list of line items. getType folds the status codes into the class's
 * STATUS_ constants, and deleteOrder, changeCancel and changeSuccess rewrite orderStatus in memory
 * so a later getType reflects the change. Two nested ObjectResult subclasses wrap responses: one
 * carries a list of orders, the other a single order with a detail map, an event string and two
 * chat ids. OrderItemDTO describes one line item and also exposes it through IProductInfo, with
 * several getters falling back to a second field when the first is empty.
 */
package com.gardavik.online.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;
import com.gardavik.base.base.IProductInfo;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.utils.NumberUtil;
import com.gardavik.online.activity.details.EvaluationModel;

import java.util.List;
import java.util.Map;

public class OrderEntity implements IModel {
    /**
     * 分页页数
     */
    @SerializedName("pageNumber")
    private int pageNumber;
    /**
     * 分页条数
     */
    @SerializedName("pageSize")
    private int pageSize;

    /**
     * int
     */
    @SerializedName("id")
    private int id;
    /**
     * String
     */
    @SerializedName("sn")
    private String sn;
    /**
     * int
     */
    @SerializedName("memberBuyer")
    private int memberBuyer;
    /**
     * int
     */
    @SerializedName("memberSeller")
    private int memberSeller;
    /**
     * String
     */
    @SerializedName("address")
    private String address;
    /**
     * float
     */
    @SerializedName("amountPaid")
    private float amountPaid;
    /**
     * String
     */
    @SerializedName("buyerName")
    private String buyerName;
    /**
     * String电话
     */
    @SerializedName("buyerPhone")
    private String buyerPhone;
    /**
     * String
     */
    @SerializedName("consignee")
    private String consignee;
    /**
     * String
     */
    @SerializedName("phone")
    private String phone;
    /**
     * String
     */
    @SerializedName("expire")
    private String expire;
    /**
     * String
     */
    @SerializedName("memo")
    private String memo;
    /**
     * String
     */
    @SerializedName("cContent")
    private String cContent;
    /**
     * String
     */
    @SerializedName("createDate")
    private String createDate;
    /**
     * int
     */
    @SerializedName("proviceId")
    private int proviceId;
    /**
     * int
     */
    @SerializedName("cityId")
    private int cityId;
    /**
     * int
     */
    @SerializedName("countyId")
    private int countyId;
    /**
     * String
     */
    @SerializedName("proviceName")
    private String proviceName;
    /**
     * String
     */
    @SerializedName("cityName")
    private String cityName;
    /**
     * String
     */
    @SerializedName("countyName")
    private String countyName;
    /**
     * int
     */
    @SerializedName("orderStatus")
    private int orderStatus;
    /**
     * int
     */
    @SerializedName("paymentStatus")
    private int paymentStatus;
    /**
     * int
     */
    @SerializedName("shippingStatus")
    private int shippingStatus;
    /**
     * float
     */
    @SerializedName("sum")
    private float sum;
    /**
     * float
     */
    @SerializedName("money")
    private float money;
    /**
     * String
     */
    @SerializedName("paymentDate")
    private String paymentDate;
    /**
     * String
     */
    @SerializedName("cancelDate")
    private String cancelDate;
    /**
     * 订单发货日期
     */
    @SerializedName("shippingDate")
    private String shippingDate;
    /**
     * 订单签收日期
     */
    @SerializedName("receiveDate")
    private String receiveDate;
    /**
     * 是否是自提方式  1=自提 0=非自提
     */
    @SerializedName("selfMention")
    private int selfMention;
    /**
     * Raw evaluation flag; isEvaluateOrder reads it as true only when it is 0, which is also the
     * value left when the key is absent, because an int field starts at 0.
     */
    @SerializedName("isEvaluate")
    private int isEvaluate;

    public int getSelfMention() {
        return selfMention;
    }

    /**
     * Line items of the order, left null when the response has no orderItem key; both response
     * wrappers below reuse this same class.
     */
    @SerializedName("orderItem")
    private List<OrderItemDTO> orderItem;

    /**
     * Overwrites the flag in memory only; any nonzero value makes isEvaluateOrder return false,
     * and 0 makes it return true.
     */
    public void setEvaluateOrder(int isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public boolean isEvaluateOrder() {
        return 0 == isEvaluate;
    }

    public float getMoney() {
        return money;
    }

    public float getSum() {
        return sum;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public String getShippingDate() {
        return shippingDate;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getBuyerPhone() {
        return buyerPhone;
    }
    /**
     * 待支付
     */
    public static final int STATUS_TOBE_PAID = 0;
    /**
     * 待发货
     */
    public static final int STATUS_TOBE_DELIVERED = 1;
    /**
     * 待收货
     */
    public static final int STATUS_TOBE_RECEIVED = 2;
    /**
     * 已完成
     */
    public static final int STATUS_TOBE_FINISHED = 3;
    /**
     * 已取消
     */
    public static final int STATUS_TOBE_CANCELED = 4;
    /**
     * 已删除
     */
    public static final int STATUS_NO = -1;

    /**
     * Maps the raw status triple to one STATUS_ constant. orderStatus 2 and 3 are checked first,
     * regardless of payment and shipping, and become STATUS_TOBE_FINISHED (3) and
     * STATUS_TOBE_CANCELED (4), so raw codes and constants differ. Otherwise only three exact
     * combinations are recognised: 0/0/0 is pending payment, 1/2/0 pending delivery and 1/2/2
     * pending receipt. Example: orderStatus 1, paymentStatus 2, shippingStatus 1 matches none and
     * yields STATUS_NO (-1).
     */
    public int getType() {
        if (orderStatus == 2) {
            //已完成
            return STATUS_TOBE_FINISHED;
        } else if (orderStatus == 3) {
            return STATUS_TOBE_CANCELED;
        }
        if (orderStatus == 0 && paymentStatus == 0 && shippingStatus == 0) {
            //待付款
            return STATUS_TOBE_PAID;
        } else if (orderStatus == 1 && paymentStatus == 2 && shippingStatus == 0) {
            //待发货
            return STATUS_TOBE_DELIVERED;
        } else if (orderStatus == 1 && paymentStatus == 2 && shippingStatus == 2) {
            //待收货
            return STATUS_TOBE_RECEIVED;

        } else {
            // Also reached after deleteOrder, since orderStatus 4 is neither 2 nor 3 and is not
            // part of any listed combination.
            return STATUS_NO;
        }
    }

    /**
     * Sets orderStatus to 4 in memory only; getType then returns STATUS_NO, the constant whose
     * comment marks a deleted order.
     */
    public void deleteOrder() {
        orderStatus = 4;
    }

    /**
     * Sets the raw code 3 so getType returns STATUS_TOBE_CANCELED; payment and shipping codes stay
     * unchanged, which does not matter because orderStatus 3 is checked before them.
     */
    public void changeCancel() {
        orderStatus = 3;
    }

    /**
     * Sets the raw code 2, which getType maps to STATUS_TOBE_FINISHED before looking at the
     * payment or shipping code.
     */
    public void changeSuccess() {
        orderStatus = 2;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public int getMemberBuyer() {
        return memberBuyer;
    }

    public int getMemberSeller() {
        return memberSeller;
    }

    public String getAddress() {
        return address;
    }

    public float getAmountPaid() {
        return amountPaid;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Joins province, city, county and street in that order with no separator; a null part appears
     * as the text null, following Java string concatenation.
     */
    public String getAllAddress() {
        return proviceName + cityName + countyName + address;
    }


    public String getExpire() {
        return expire;
    }

    public String getMemo() {
        return memo;
    }

    public String getsContent() {
        return cContent;
    }

    public String getCreateDate() {
        return createDate;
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

    public String getProviceName() {
        return proviceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public List<OrderItemDTO> getOrderItem() {
        return orderItem;
    }

    /**
     * Response wrapper for a page of orders, which arrive under the orderList key.
     */
    public static class AdapterListEntity extends ObjectResult {

        public List<OrderEntity> getList() {
            return list;
        }

        /**
         * Treats a missing list the same as an empty one, so callers can test this before calling
         * getList.
         */
        public boolean isEmpty() {
            return null == list || list.isEmpty();
        }

        @SerializedName("orderList")
        List<OrderEntity> list;


    }

    /**
     * Response wrapper for a single order, with a detail map of named amounts, an event string and
     * two ids from which getToUserHxId picks a recipient.
     */
    public static class AdapterEntity extends ObjectResult {
        public Map<String, Float> getDetailMap() {
            return detailMap;
        }

        public String getEvent() {
            return event;
        }

        public String getToUserHxId() {
            // Prefers sellerHxId and falls back to buyerHxId when the seller id is null or empty;
            // if both are missing, buyerHxId is returned as it stands, possibly null.
            return TextUtils.isEmpty(sellerHxId) ? buyerHxId : sellerHxId;
        }

        public OrderEntity getOrderEntity() {
            return orderEntity;
        }

        public boolean isEmpty() {
            // Checks only the order object; detailMap, event and the ids may still be null when
            // this returns false.
            return null == orderEntity;
        }

        @SerializedName("order")
        OrderEntity orderEntity;

        @SerializedName("detail")
        private Map<String, Float> detailMap;

        @SerializedName("event")
        private String event;
        /**
         * 卖家的环信id
         */
        @SerializedName("sellerHxId")
        String sellerHxId;
        /**
         * 买家环信id
         */
        @SerializedName("buyerHxId")
        String buyerHxId;

    }


    /**
     * One order line. Several display values exist twice, under their own getter and through
     * IProductInfo, and each pair uses the same fallback: thumbnail then scalePic, fullName then
     * productName, scale then scaleName.
     */
    public static class OrderItemDTO implements IModel, IProductInfo {

        /**
         * int
         */
        @SerializedName("id")
        private int orderItemId;
        /**
         * int
         */
        @SerializedName("store")
        private int storeId;
        /**
         * String
         */
        @SerializedName("storeName")
        private String storeName;
        /**
         * String
         */
        @SerializedName("fullName")
        private String fullName;
        /**
         * String
         */
        @SerializedName("name")
        private String name;
        /**
         * String
         */
        @SerializedName("thumbnail")
        private String thumbnail;

        /**
         * String
         */
        @SerializedName("scalePic")
        private String scalePic;

        /**
         * float
         */
        @SerializedName("price")
        private float price;
        /**
         * int
         */
        @SerializedName("quantity")
        private int quantity;
        /**
         * int
         */
        @SerializedName("scaleId")
        private int scaleId;
        @SerializedName("telephone")
        private String telephone;
        /**
         * String
         */

        @SerializedName("productName")
        private String productName;
        /**
         * String
         */
        @SerializedName("scale")
        private String scale;
        /**
         * Second source for the spec text; getScale and getInfoSpecs return it only when scale is
         * null or empty.
         */
        @SerializedName("scaleName")
        private String scaleName;
        /**
         * Read only by getCount; separate from quantity, which feeds getQuantity and
         * getInfoNumber.
         */
        @SerializedName("count")
        private int count;

        /**
         * 是否精品（0：否，1：是）
         */
        @SerializedName("nIsBoutique")
        private int nIsBoutique = 0;

        /**
         * 是否包邮（0：否，1：是）
         */
        @SerializedName("nIsPostage")
        private int nIsPostage1;
        /**
         * Filled from the snake_case key n_is_postage, while nIsPostage1 is filled from the
         * camelCase key nIsPostage; getIsPostage reads both.
         */
        @SerializedName("n_is_postage")
        private int nIsPostage;

        public EvaluationModel getEvalutionModel() {
            return evalutionModel;
        }

        /**
         * Nested evaluation object, left null when the response omits evalution.
         */
        @SerializedName("evalution")
        private EvaluationModel evalutionModel;
        /**
         * Per-line evaluation flag; like the order-level one, isEvaluateScale is true only while
         * it is 0.
         */
        @SerializedName("evaluate")
        private int evaluate;


        public void setEvaluateScale(int evaluate) {
            this.evaluate = evaluate;
        }

        public boolean isEvaluateScale() {
            return 0 == evaluate;
        }

        public int getCount() {
            return count;
        }

        @Override
        public int getIsBoutique() {
            return nIsBoutique;
        }

        public int getIsPostage() {
            if (TextUtils.isEmpty("" + nIsPostage) && "null".equals(nIsPostage + "")) {
                return nIsPostage;
            }
            return nIsPostage1;
        }

        public String getScale() {

            return TextUtils.isEmpty(scale) ? scaleName : scale;
        }

        public int getOrderItemId() {
            return orderItemId;
        }

        public int getStore() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getFullName() {
            return TextUtils.isEmpty(fullName) ? productName : fullName;
        }

        public String getName() {
            return name;
        }

        public float getPrice() {
            return price;
        }

        public int getQuantity() {
            return quantity;
        }


        public String getThumbnail() {
            return TextUtils.isEmpty(thumbnail) ? scalePic : thumbnail;
        }

        public String getTelephone() {
            return telephone;
        }


        @Override
        public String getInfoImage() {
            return TextUtils.isEmpty(thumbnail) ? scalePic : thumbnail;
        }

        @Override
        public String getProductId() {
            // Built from the line's own id key (orderItemId); for example an id of 57 becomes the
            // string 57.
            return String.valueOf(orderItemId);
        }

        @Override
        public String getGoodScaleId() {
            // Converts the int scaleId to text, so a missing scaleId yields the string 0.
            return String.valueOf(scaleId);
        }

        @Override
        public String getInfoName() {
            return TextUtils.isEmpty(fullName) ? productName : fullName;
        }

        @Override
        public String getInfoSpecs() {
            return TextUtils.isEmpty(scale) ? scaleName : scale;
        }

        @Override
        public String getInfoNumber() {
            return String.valueOf(quantity);
        }

        @Override
        public String getInfoPrice() {
            // Formatting of the float price is left to NumberUtil.getPrice.
            return NumberUtil.getPrice(price);
        }

        @Override
        public String getInfoStock() {
            // Always an empty string; this class has no stock field.
            return "";
        }

        @Override
        public String getPostAge() {
            // Also an empty string, even though postage flags are available through getIsPostage.
            return "";
        }
    }

}
