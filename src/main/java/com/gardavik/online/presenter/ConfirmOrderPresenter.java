/*
 * Loads the default receiver address and applies a coupon during order confirmation. The class
 * extends the raw IPresenter, and its constructor accepts any UI, so the nested ConfirmOrderUI
 * type is not enforced; useCoupon reports to its own UI<BaseDataListModel>.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.AddressApi;
import com.gardavik.online.constants.MineApi;
import com.gardavik.online.model.AddressEntity;
import com.gardavik.online.model.day.BaseDataListModel;

public class ConfirmOrderPresenter extends IPresenter {

    public interface ConfirmOrderUI extends UI<AddressEntity.AdapterEntity> {
    }

    public ConfirmOrderPresenter(UI ui) {
        super(ui);
    }

    //获取默认地址
    public void getAddress() {
        // Passes an empty string argument to getDefaultReceiver and reports to the UI given at
        // construction.
        OkHttpUtil.request(OkHttpUtil.createService(AddressApi.class).getDefaultReceiver(""), getUI());
    }

    /**
     * 使用优惠券
     */
    public void useCoupon(String coupon_user_id, UI<BaseDataListModel> ui) {
        OkHttpUtil.request(OkHttpUtil.createService(MineApi.class).useCoupon(coupon_user_id), ui);
    }
}
