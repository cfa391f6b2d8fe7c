/*
 * Wraps OrderApi calls for both buyers and sellers. Each method builds a fresh service and hands
 * the call to OkHttpUtil.request. The two list queries send the caller's map as given and report
 * to the OrderUi from the constructor. Every per-order action takes its own UI argument, so its
 * result is handled apart from the list response.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.OrderApi;

import java.util.Map;

public class OrderPresenter extends IPresenter<OrderPresenter.OrderUi> {

    public OrderPresenter(OrderUi ui) {
        super(ui);
    }


    /**
     * Keys and values in the map reach OrderApi untouched, so the caller must supply paging and
     * filters.
     */
    public void getOrderList(Map<String, String> map) {
        OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class).getOrderList(map), getUI());
    }

    public void getSellOrderList(Map<String, String> map) {
        OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class).getSellOrderList(map), getUI());
    }

    /**
     * Buyer-side cancel. sellerCancelOrder below takes the same arguments but calls the seller
     * endpoint.
     */
    public void cancelOrder(String orderId, String reason, UI ui) {
        OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class).cancelOrder(orderId, reason), ui);
    }

    public void deleteOrder(String orderId, UI ui) {
        OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class).deleteOrder(orderId), ui);
    }

    //提醒改价
    public void remindOrderPrice(String orderId, String billID, UI ui) {
        OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class).remindOrderPrice(orderId, billID), ui);
    }

    //提醒商家发货
    public void remindOrderDelivery(String orderId, String billID, UI ui) {
        OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class).remindOrderDelivery(orderId, billID), ui);
    }

    //确认收货
    public void confirmReceipt(String orderId, UI ui) {
        OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class).confirmReceipt(orderId), ui);
    }

    //取消订单
    public void sellerCancelOrder(String orderId, String reason, UI ui) {
        OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class).sellerCancelOrder(orderId, reason), ui);
    }

    //删除订单
    public void sellerDeleteOrder(String orderId, UI ui) {
        OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class).sellerDeleteOrder(orderId), ui);
    }

    //提醒买家付款
    public void sellerRemindBuyerPay(String orderId, UI ui) {
        OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class).sellerRemindBuyerPay(orderId), ui);
    }

    //获取合并支付订单编号
    public void moreOrderPay(String payParams, UI ui) {
        // payParams goes to OrderApi as one unchanged string, so the caller decides how several
        // orders are packed into it.
        OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class).moreOrderPay(payParams),ui);
    }

    public interface OrderUi extends UI {

    }

}
