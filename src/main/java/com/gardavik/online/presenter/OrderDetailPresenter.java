/*
 * Requests one order's detail by id from OrderApi, from either the buyer or the seller side. Both
 * results go to the UI given to the constructor.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.OrderApi;
import com.gardavik.online.model.OrderEntity;

/**
 * Extends the raw IPresenter, so any UI is accepted here. DetailUi is the typed form for
 * OrderEntity.AdapterEntity.
 */
public class OrderDetailPresenter extends IPresenter {

    public OrderDetailPresenter(UI ui) {
        super(ui);
    }

    public void getBuyDetail(String orderId) {
        OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class).getOrderDetail(orderId), getUI());
    }

    public void getSellerDetail(String orderId) {
        OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class).getSellerOrderDetail(orderId), getUI());
    }

    public interface DetailUi extends UI<OrderEntity.AdapterEntity> {

    }
}
