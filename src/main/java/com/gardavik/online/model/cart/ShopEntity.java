/*
 * Groups one store's cart items under ICart: the shop's checked state is derived from its SKUs,
 * and checking the shop pushes the flag down to each of them. getProductInfoList merges the items
 * into one IProductInfo list, preferring skuEntityList and falling back to the older ProductEntity
 * list. getType returns 1 for these store rows.
 */
package com.gardavik.online.model.cart;

import com.gardavik.base.base.IModel;
import com.gardavik.base.base.IProductInfo;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.online.model.ProductEntity;
import com.gardavik.ui.widget.stick.ICart;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 封装shop
 */

public class ShopEntity extends ICart implements IModel {
    /**
     * 当 数据为空时，旧接口格式
     */
    public List<ProductEntity> productEntityList;
    /**
     *数据
     */
    public List<SKUEntity> skuEntityList;
    private List<IProductInfo> productInfoList;//所有商品
    /**
     * memo : 1-5件为单个扩展信息
     * storeName : 自营店仓
     */

    public String phone;
    public String memo;
    public int storeId;
    public String storeName;
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Built once and then cached. A non-null skuEntityList wins even when it is empty, so an empty
     * SKU list alongside three ProductEntity items still yields an empty list. Later
     * setSkuEntityList calls do not change the cached list; only setProductInfoList replaces it.
     */
    public List<IProductInfo> getProductInfoList() {
        if (productInfoList == null){
            productInfoList = new ArrayList<>();

            if (skuEntityList != null){
                productInfoList.addAll(skuEntityList);
            }else if (productEntityList != null){
                productInfoList.addAll(productEntityList);
            }
        }
        return productInfoList;
    }

    public void setProductInfoList(List<IProductInfo> productInfoList) {
        this.productInfoList = productInfoList;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * True only when every SKU is checked, and also true for an empty list; skuEntityList must be
     * non-null because the loop reads it directly.
     */
    @Override
    public boolean isChecked() {
        for (SKUEntity entity : skuEntityList){
            if (!entity.isChecked()){
                return false;
            }
        }
        return true;
    }

    public boolean isCheckedFalse(){
        for (SKUEntity entity : skuEntityList){
            if (!entity.isChecked()){
                return false;
            }
        }
        return true;
    }

    /**
     * Sets each SKU and logs it. The shop keeps no flag of its own, which is why isChecked reads
     * the SKUs back.
     */
    @Override
    public void setChecked(boolean checked) {
        for (SKUEntity entity : skuEntityList){
            entity.setChecked(checked);
            LogUtil.i("setChecked - > skuEntity.getName() = " + entity.getName() + "; checked = " + checked);
        }
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * Returns a new list of the checked SKUs in their original order; a shop with no checked SKUs
     * yields an empty list.
     */
    public List<SKUEntity> getCheckedList(){
        ArrayList<SKUEntity> checkedList = new ArrayList<>();
        for (SKUEntity entity : skuEntityList){
            if (entity.isChecked()){
                checkedList.add(entity);
            }
        }
        return checkedList;
    }

    public void setSkuEntityList(List<SKUEntity> skuEntityList) {
        this.skuEntityList = skuEntityList;
    }

    public List<SKUEntity> getSkuEntityList() {
        return skuEntityList;
    }

}
