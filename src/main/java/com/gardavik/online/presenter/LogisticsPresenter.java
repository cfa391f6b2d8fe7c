/*
 * Requests logistics tracking from OrderApi for buyers and sellers, reporting both to the
 * presenter's LogisticsUi.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.OrderApi;

public class LogisticsPresenter extends IPresenter<LogisticsPresenter.LogisticsUi> {
  public LogisticsPresenter(LogisticsUi ui) {
    super(ui);
  }

  public interface LogisticsUi extends UI {
  }

  /**
   * 获取物流详情
   */
  public void getOrderList(String orderId, String LogisticsCompanyCode, String number) {
    // Despite the method name, this calls getLogisticsList; orderId, the company code and the
    // number are passed through in that order.
    OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class).getLogisticsList(orderId,LogisticsCompanyCode,number),getUI());
  }

  /**
   * 获取物流详情（卖家）
   */
  public void getSellerLogisticsList(String orderId, String LogisticsCompanyCode, String number) {
    // Takes the same three arguments as getOrderList but calls the seller endpoint
    // getSellerLogisticsList.
    OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class).getSellerLogisticsList(orderId,LogisticsCompanyCode,number),getUI());
  }
}
