/*
 * Fetches pages of coupons from MineApi and reports them to a CouponUi typed for
 * BaseDataListModel.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.MineApi;
import com.gardavik.online.model.day.BaseDataListModel;

public class CouponPresenter extends IPresenter<CouponPresenter.CouponUi> {

    public CouponPresenter(CouponUi ui) {
        super(ui);
    }

    public interface CouponUi extends UI<BaseDataListModel> {
    }

    public void getCouponList(int pageNumber) {
        // pageNumber is the only argument sent.
        OkHttpUtil.request(OkHttpUtil.createService(MineApi.class).getCouponList(pageNumber), getUI());
    }

}
