/*
 * Lists the user's own products and changes their listing state through GoodsApi. The list request
 * reports to the constructor UI, while putting a product on or off the shelf and deleting it
 * report to a UI passed per call. The class extends the raw IPresenter, so the nested
 * GoodsManagerUi is not enforced.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.GoodsApi;

import java.util.Map;

public class GoodsManagerPresenter extends IPresenter {

    public interface GoodsManagerUi extends UI {
    }

    public GoodsManagerPresenter(UI ui) {
        super(ui);
    }

    /**
     * 获取我的商品列表
     */
    public void getMeProductList(Map<String, String> params) {
        // params is forwarded unchanged as the filter map for getMeProductList.
        OkHttpUtil.request(OkHttpUtil.createService(GoodsApi.class).getMeProductList(params), getUI());
    }

    /**
     * 商品上下架
     */
    public void updateUpTable(String productId, UI ui) {
        OkHttpUtil.request(OkHttpUtil.createService(GoodsApi.class).updateUpTable(productId), ui);
    }

    /**
     * Counterpart of updateUpTable; it calls a separate updateDownTable endpoint with the same
     * productId-only argument.
     */
    public void updateDownTable(String productId, UI ui) {
        OkHttpUtil.request(OkHttpUtil.createService(GoodsApi.class).updateDownTable(productId), ui);
    }

    /**
     * 删除我的商品
     */
    public void deleteProduct(String productId, UI ui) {
        OkHttpUtil.request(OkHttpUtil.createService(GoodsApi.class).deleteProduct(productId), ui);
    }

}
