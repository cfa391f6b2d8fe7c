/*
 * Sends home-screen requests to HomeApi: ads by position, the full sciences list, featured and new
 * products, tags, and the maximum-reducible list. Only getUpdateProductList uses the presenter's
 * HomeUi, which is typed for SearchResultEntity.AdapterEntity. Every other method reports to a UI
 * passed per call, so each section's response can be routed separately.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.HomeApi;
import com.gardavik.online.model.search.SearchResultEntity;

import java.util.Map;

public class HomePrecenter extends IPresenter<HomePrecenter.HomeUi> {
    public HomePrecenter(HomeUi ui) {
        super(ui);
    }

    public interface HomeUi extends UI<SearchResultEntity.AdapterEntity> {
    }

    /*
     * @desc 请求广告列表
     * @param position 广告位置
     * @param ui
     */
    public void getHomeAdList(String position, UI ui) {
        // position is forwarded unchanged to getAdList.
        OkHttpUtil.request(OkHttpUtil.createService(HomeApi.class).getAdList(position), ui);
    }

    /**
     * 获取全部科学计划列表
     *
     * @param ui
     */
    public void getAllSciencesList(UI ui) {
        // Sends an empty string argument to getAllSciencesList.
        OkHttpUtil.request(OkHttpUtil.createService(HomeApi.class).getAllSciencesList(""), ui);
    }

    /**
     * 获取精选商品列表
     *
     * @param ui
     */
    public void getChoiceProductList(Map<String, Object> netParams, UI ui) {
        // The netParams map is passed through as is.
        OkHttpUtil.request(OkHttpUtil.createService(HomeApi.class).getChoiceProductList(netParams), ui);
    }

    /**
     * 获取每日上新产品列表
     */
    public void getUpdateProductList(Map<String, Object> netParams) {
        // Forwards netParams to getUpdodateProductList and sends the result to HomeUi rather than
        // a per-call UI.
        OkHttpUtil.request(OkHttpUtil.createService(HomeApi.class).getUpdodateProductList(netParams), getUI());
    }

    /**
     * 获取标签列表
     */
    public void getTagList(UI ui) {
        // Both this request and the one below take no arguments.
        OkHttpUtil.request(OkHttpUtil.createService(HomeApi.class).getTagList(), ui);
    }
    /**
     * 获取最大可减列表
     */
    public void getMaximumReducibleList(UI ui) {
        OkHttpUtil.request(OkHttpUtil.createService(HomeApi.class).getMaximumReducibleList(), ui);
    }

}
