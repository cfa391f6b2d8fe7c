/*
 * Binds an OrderSearchUi to IPresenter and declares getSearchOrderList, which takes an order
 * number plus start and end search values as strings.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;

public class OrderSearchPresenter extends IPresenter<OrderSearchPresenter.OrderSearchUi> {
    public OrderSearchPresenter(OrderSearchUi ui) {
        super(ui);
    }

    public void getSearchOrderList(String orderNo, String searchStart, String searchEnd) {

    }


    public interface OrderSearchUi extends UI {

    }
}
