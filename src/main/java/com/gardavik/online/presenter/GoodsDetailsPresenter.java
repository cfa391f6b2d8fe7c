/*
 * Requests product details and the multi-spec list from GoodsApi, and collects or uncollects a
 * product through OrderApi. All four calls report to the same GoodsDetailsUi, typed for
 * ObjectResult.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.GoodsApi;
import com.gardavik.online.constants.OrderApi;

public class GoodsDetailsPresenter extends IPresenter<GoodsDetailsPresenter.GoodsDetailsUi> {

    public GoodsDetailsPresenter(GoodsDetailsUi ui) {
        super(ui);
    }

    public interface GoodsDetailsUi extends UI<ObjectResult> {
    }

    /**
     * 请求商品详情
     */
    public void requestGoodsDetail(String productId) {
        OkHttpUtil.request(OkHttpUtil.createService(GoodsApi.class).getProductDetail(productId), getUI());
    }

    /**
     * 查询商品多规格详情列表
     */
    public void requestProductScaleList(String productId) {
        OkHttpUtil.request(OkHttpUtil.createService(GoodsApi.class).getProductScaleList(productId), getUI());
    }

    /**
     * 收藏商品
     */
    public void collectGoods(String productId) {
        // Shares its UI with the detail and spec-list requests, so the callback has to distinguish
        // a collect response from product data.
        OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class).collectGoods(productId), getUI());
    }

    /**
     * 取消收藏商品
     */
    public void cancelCollectGoods(String productId) {
        // Same endpoint as BaseCommonPresenter.cancelCollectGoods, but here the response goes to
        // the GoodsDetailsUi.
        OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class).cancelCollectGoods(productId), getUI());
    }

}
