/*
 * Wraps ShopApi store calls. The paged product listing and in-store search report to the
 * constructor's UI. Follow and unfollow report to a UI passed with each call.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.ShopApi;
import com.gardavik.online.model.ShopDetailListEntity;

/**
 * Raw IPresenter, so any UI fits. ShopDetailUi is the typed form for
 * ShopDetailListEntity.AdapterEntity.
 */
public class ShopDetailPresenter extends IPresenter {


    public ShopDetailPresenter(UI ui) {
        super(ui);
    }

    /**
     * The page size is fixed at 15 and sent as the string "15". The store id and pageNumber pass
     * through unchanged.
     */
    public void getDetail(String id, String pageNumber) {
        OkHttpUtil.request(OkHttpUtil.
                createService(ShopApi.class).getAllProductByStoreId(id, String.valueOf(15), pageNumber), getUI());
    }

    /**
     * Searches the store's products for content, also 15 per page; page is passed through
     * unchanged.
     */
    public void getShopList(String storeId, String content, String page) {
        OkHttpUtil.request(OkHttpUtil.
                createService(ShopApi.class).getShopList(storeId, content, String.valueOf(15), page), getUI());
    }

    //关注店铺
    public void attStop(String storeId, UI ui) {
        OkHttpUtil.request(OkHttpUtil.createService(ShopApi.class).attStore(storeId), ui);
    }

    //取消关注店铺
    public void cancelAttStop(String storeId, UI ui) {
        OkHttpUtil.request(OkHttpUtil.createService(ShopApi.class).cancelAttStore(storeId), ui);
    }

    public interface ShopDetailUi extends UI<ShopDetailListEntity.AdapterEntity> {

    }
}
