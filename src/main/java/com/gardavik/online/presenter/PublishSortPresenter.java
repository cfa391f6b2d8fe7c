/*
 * Loads the product category list from GoodsApi using NetParams.crete(). It hands the call to
 * OkHttpUtil.request with the PublishSortUi from the constructor, typed for
 * SortNodeEntity.AdapterEntity. SortPrecenter.getSortList issues the same call.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.NetParams;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.GoodsApi;
import com.gardavik.online.model.SortNodeEntity;

public class PublishSortPresenter extends IPresenter<PublishSortPresenter.PublishSortUi> {
    public PublishSortPresenter(PublishSortUi ui) {
        super(ui);
    }

    public void getSortList() {
        OkHttpUtil.request(OkHttpUtil.createService(GoodsApi.class).getProductCategoryList(NetParams.crete()), getUI());
    }

    public interface PublishSortUi extends UI<SortNodeEntity.AdapterEntity> {

    }

}
