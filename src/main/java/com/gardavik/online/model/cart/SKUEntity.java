/*
 * Represents one SKU line in the cart as Gson reads it: product id, name, image, spec, store,
 * prices, stock and quantity. It extends ICart for the checked state and implements IProductInfo,
 * so display code can ask for image, name, spec, count, stock, price and postage as ready-made
 * strings. getType returns 2, which sets these rows apart from ShopEntity's 1. The nested
 * AdapterListEntity unpacks a cart response that holds SKU lists grouped in a map under items,
 * along with the cart key and memo lines.
 */
package com.gardavik.online.model.cart;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;
import com.gardavik.base.base.IProductInfo;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.utils.NumberUtil;
import com.gardavik.online.activity.publish.MultipleSpecificationsModel;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.ui.widget.stick.ICart;

import java.util.List;
import java.util.Map;

/**
 * Description : 封装sku
 */

public class SKUEntity extends ICart implements IModel, IProductInfo {
    /**
     * 商品id
     */
    @SerializedName("id")
    private int orderId;
    /**
     * 商品名称
     */
    @SerializedName("c_full_name")
    private String cFullName;
    /**
     * 商品图片
     */
    @SerializedName("c_image")
    private String cImage;
    /**
     * n_Is_boutique : 1  如果为1 显示推荐，否则不显示!
     */
    @SerializedName("n_Is_boutique")
    private int isBoutique;//如果为1 显示推荐，否则不显示!
    /**
     * maxPrice : 1.00
     */
    @SerializedName("maxPrice")
    private double maxPrice;
    /**
     * Holds d_price, which getMinPrice exposes, while maxPrice holds the upper bound.
     */
    @SerializedName("d_price")
    private double dPrice;
    /**
     * 用户id
     */
    @SerializedName("n_member_id")
    private int nMemberId;
    /**
     * 厂商id
     */
    @SerializedName("n_store_id")
    private int nStoreId;
    /**
     * sacle_name : 规格名称
     */
    @SerializedName("sacle_name")
    private String sacleName;
    /**
     * scale : 规格id
     */
    @SerializedName("scale")
    private int scaleId;
    /**
     * 库存
     */
    @SerializedName("n_inventory")
    private int nInventory;
    /**
     * 是否上市
     */
    @SerializedName("n_is_marketable")
    private int nIsMarketable;
    /**
     * 最低起量
     */
    @SerializedName("minimum_order_quantity")
    private int minimumOrderQuantity = 1;
    /**
     * Defaults to 1 when the JSON has no quantity key, since Gson runs the implicit constructor
     * and this initializer; minimumOrderQuantity gets its 1 the same way.
     */
    @SerializedName("quantity")
    private int quantityCount = 1;
    @SerializedName("telephone")
    private String telephone;
    /**
     * store_name : 授权店仓
     */
    @SerializedName("store_name")
    private String storeName;
    /**
     * realPrice : 1.00
     */
    @SerializedName("realPrice")
    private float realPrice;
    /**
     * n_check_status : 1    1  为仓库不能锁库 0 为仓库可以锁库
     */
    @SerializedName("n_check_status")
    private int nCheckStatus;
    /**
     * 0=不免邮，1=包邮
     */
    @SerializedName("n_is_postage")
    private int nIsPostage;

    @SerializedName("scaleList")
    private List<MultipleSpecificationsModel> msList;
    private int idScale;
    public int getIdScale() {
        return idScale;
    }

    public void setIdScale(int idScale) {
        this.idScale = idScale;
    }
    public void setMsList(List<MultipleSpecificationsModel> msList) {
        this.msList = msList;
    }

    public List<MultipleSpecificationsModel> getMsList() {
        return msList;
    }
    public int getScaleId() {
        return scaleId;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getcImage() {
        return cImage;
    }

    public int getStoreId() {
        return nStoreId;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public String getScaleName() {
        return sacleName;
    }

    public void setScaleId(int scaleId) {
        this.scaleId = scaleId;
    }

    public void setSacleName(String sacleName) {
        this.sacleName = sacleName;
    }

    /**
     * Returns the value of the JSON key id, the same number getProductId gives as a string and
     * setId writes.
     */
    public int getOrderId() {
        return orderId;
    }

    public void setId(int orderId) {
        this.orderId = orderId;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
    }

    /**
     * Converts the JSON id to text, so 57 becomes "57", and an absent key gives "0".
     */
    @Override
    public String getProductId() {
        return String.valueOf(orderId);
    }

    /**
     * Text form of scaleId, so a missing scale key yields "0".
     */
    @Override
    public String getGoodScaleId() {
        return String.valueOf(scaleId);
    }

    public String getName() {
        return cFullName;
    }

    public void setName(String name) {
        this.cFullName = name;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }


    /**
     * Formats the float realPrice through NumberUtil.getPrice; getInfoPrice returns this same
     * string.
     */
    public String getRealPrice() {
        return NumberUtil.getPrice(realPrice);
    }

    public void setRealPrice(float realPrice) {
        this.realPrice = realPrice;
    }

    public double getMinPrice() {
        return dPrice;
    }

    public int getMinCount() {
        return minimumOrderQuantity;
    }

    /**
     * Stock from n_inventory serves as the maximum count and getMinCount gives the minimum order
     * quantity; setQuantityCount stores its argument without checking it against either.
     */
    public int getMaxCount() {
        return nInventory;
    }

    @Override
    public String getInfoImage() {
        return cImage;
    }

    @Override
    public String getInfoName() {
        return cFullName;
    }

    @Override
    public String getInfoSpecs() {
        return getScaleName();
    }

    /**
     * Quantity as text, so 3 gives "3".
     */
    @Override
    public String getInfoNumber() {
        return String.valueOf(getQuantityCount());
    }

    public int getQuantityCount() {
        return quantityCount;
    }

    public void setQuantityCount(int quantityCount) {
        this.quantityCount = quantityCount;
    }

    @Override
    public String getInfoStock() {
        return String.valueOf(getMaxCount());
    }

    @Override
    public String getInfoPrice() {
        return getRealPrice();
    }


    /**
     * Both labels come from LanguageUtils in the current language. Only n_is_postage equal to 1
     * picks the free-shipping label; 0 or any other value, including an absent key, picks the
     * other label.
     */
    @Override
    public String getPostAge() {
        String noFreeShipping = LanguageUtils.getNoFreeShipping();
        String freeShipping = LanguageUtils.getFreeShipping();
        return nIsPostage == 1 ? freeShipping : noFreeShipping;
    }

    @Override
    public int getIsBoutique() {
        return isBoutique;
    }

    /**
     * Fixed at 2 for SKU rows; ShopEntity returns 1 for store rows.
     */
    @Override
    public int getType() {
        return 2;
    }

    public class AdapterListEntity extends ObjectResult {

        /**
         * productMemo : 商品拓展信息
         * memo : ["1-5件为单个扩展信息","5-10件为单个扩展信息","10-50件为单个扩展信息"]
         * items : {}
         */

        @SerializedName("productMemo")
        private String productMemo;
        /**
         * Maps the JSON items object to lists of SKUs; isNotEmpty is false when the key is missing
         * or the object has no entries.
         */
        @SerializedName("items")

        Map<String, List<SKUEntity>> listMap;
        @SerializedName("cart")
        CartModel cart;
        /**
         * Lines from the JSON memo array, kept apart from the single productMemo string.
         */
        @SerializedName("memo")
        private List<String> memoList;

        public String getProductMemo() {
            return productMemo;
        }



        public List<String> getMemoList() {
            return memoList;
        }

        public void setListMap(Map<String, List<SKUEntity>> listMap) {
            this.listMap = listMap;
        }

        public CartModel getCart() {
            return cart;
        }

        public void setCart(CartModel cart) {
            this.cart = cart;
        }

        public Map<String, List<SKUEntity>> getListMap() {
            return listMap;
        }

        public boolean isNotEmpty() {
            return listMap!=null&&listMap.size()>0;
        }

        /**
         * Holds the cart_key string sent with the response.
         */
        public class CartModel{
            /**
             * cart_key : 12_71.1475650771381_1552622882391
             */

            public String cart_key;

            public String getCart_key() {
                return cart_key;
            }

            public void setCart_key(String cart_key) {
                this.cart_key = cart_key;
            }


        }

    }

}
