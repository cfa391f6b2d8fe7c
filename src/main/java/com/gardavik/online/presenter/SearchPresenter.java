/*
 * Runs search requests against two services. SearchApi handles history, hot terms, history
 * deletion and keyword search. HomeApi handles the new, choice and tagged product lists. History,
 * hot and delete report to a UI passed per call, so their results stay apart from the product
 * results, which go to the SearchUi from the constructor.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.NetParams;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.HomeApi;
import com.gardavik.online.constants.SearchApi;

import java.util.Map;

public class SearchPresenter extends IPresenter<SearchPresenter.SearchUi> {
    public SearchPresenter(SearchUi ui) {
        super(ui);
    }

    public void requestHistory(UI ui) {
        OkHttpUtil.request(
                OkHttpUtil.createService(SearchApi.class).historySearchList(NetParams.crete()),
                ui);
    }

    public void requestHot(UI ui) {
        OkHttpUtil.request(OkHttpUtil.createService(SearchApi.class).hotSearchList(NetParams.crete()), ui);
    }

    public void requestDeleteHistory(UI ui) {
        OkHttpUtil.request(OkHttpUtil.createService(SearchApi.class).deleteHistorySearch(NetParams.crete()), ui);
    }

    /**
     * The map is sent unchanged. The four map-based methods differ only in which endpoint receives
     * it.
     */
    public void requestSearch(Map<String, Object> map) {
        OkHttpUtil.request(OkHttpUtil.createService(SearchApi.class).startSearch(map), getUI());
    }

    public void requestSearchByNew(Map<String, Object> map) {
        OkHttpUtil.request(OkHttpUtil.createService(HomeApi.class).getUpdodateProductList(map), getUI());
    }

    public void requestSearchByChoice(Map<String, Object> map) {
        OkHttpUtil.request(OkHttpUtil.createService(HomeApi.class).getChoiceProductList(map), getUI());
    }

    public void requestSearchByTag(Map<String, Object> map) {
        OkHttpUtil.request(OkHttpUtil.createService(HomeApi.class).getTagProductList(map), getUI());
    }


    public interface SearchUi extends UI {
    }
}
