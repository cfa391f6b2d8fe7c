/*
 * Loads the product parameter list from GoodsApi using NetParams.crete() with no fields added. It
 * passes the call and the constructor's PublishAttributeUi, typed for
 * ProductParamsEntity.AdapterEntity, to OkHttpUtil.request.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.NetParams;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.GoodsApi;
import com.gardavik.online.model.ProductParamsEntity;

public class PublishAttributePresenter extends IPresenter<PublishAttributePresenter.PublishAttributeUi> {
    public PublishAttributePresenter(PublishAttributeUi ui) {
        super(ui);
    }

    public void getParameterlist() {
        OkHttpUtil.request(OkHttpUtil.createService(GoodsApi.class).getParameterlist(NetParams.crete()), getUI());
    }

    public interface PublishAttributeUi extends UI<ProductParamsEntity.AdapterEntity> {

    }
}
