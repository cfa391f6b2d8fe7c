/*
 * Uploads the device push token through HomeApi, reporting to the UI passed in rather than the
 * presenter's MainUi.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.HomeApi;

public class MainPrecenter extends IPresenter<MainPrecenter.MainUi> {
    public MainPrecenter(MainUi ui) {
        super(ui);
    }

    public interface MainUi extends UI {
    }

    /*
     * @desc 上传设备推送token
     * @param ui
     */
    public void upDeviceToken(String clientId, String mobile, UI ui) {
        // clientId and mobile are forwarded, and the third argument is always the fixed string
        // "android".
        OkHttpUtil.request(OkHttpUtil.createService(HomeApi.class).upDeviceToken(clientId, mobile, "android"), ui);
    }

}
