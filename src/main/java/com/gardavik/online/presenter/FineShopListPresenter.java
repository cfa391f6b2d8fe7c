/*
 * Fetches store lists from ShopApi for a FineShopListUi typed for StoreEntity.AdapterEntity.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.ShopApi;
import com.gardavik.online.model.StoreEntity;

public class FineShopListPresenter extends IPresenter<FineShopListPresenter.FineShopListUi> {

    public FineShopListPresenter(FineShopListUi ui) {
        super(ui);
    }

    public interface FineShopListUi extends UI<StoreEntity.AdapterEntity> {
    }

    public void getFineShopList(int prePage) {
        // Sends prePage as the first argument and a fixed 15 as the second.
        OkHttpUtil.request(OkHttpUtil.createService(ShopApi.class).getStoreList(prePage, 15), getUI());
    }


}
