/*
 * Fetches one store's details from ShopApi by id. It passes the call to OkHttpUtil.request with
 * the OpenShopUi held by IPresenter, which is typed for ShopEntity results.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.ShopEntity;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.online.constants.ShopApi;

public class OpenShopPresenter extends IPresenter<OpenShopPresenter.OpenShopUi> {
    public OpenShopPresenter(OpenShopUi ui) {
        super(ui);
    }

    public void getShopDetail(String id) {
        // Logs the id before the request, so an empty id is visible in the log and a null one
        // prints as "null".
        LogUtil.d("shopId = " + id);
        OkHttpUtil.request(OkHttpUtil.createService(ShopApi.class).getStoreDetail(id), getUI());
    }

    public interface OpenShopUi extends UI<ShopEntity> {

    }
}
