/*
 * Sends user-detail and withdrawal requests through LoginApi. Each call builds a fresh service
 * with OkHttpUtil.createService and hands it to OkHttpUtil.request. Methods without a UI argument
 * use the MsgSetUi from the constructor via getUI(). The overloads that take a UI send the result
 * there instead.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.NetParams;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.LoginApi;

public class MsgSetPresenter extends IPresenter<MsgSetPresenter.MsgSetUi> {

    public MsgSetPresenter(MsgSetUi ui) {
        super(ui);
    }


    public void requestUserDetail() {
        OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class).getUserDetail(NetParams.crete()), getUI());
    }

    public void requestUserDetail(UI ui) {
        OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class).getUserDetail(NetParams.crete()), ui);
    }

    public void addWithdraw(String sum, String nAccountCardID, UI ui) {
        OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class).addWithdraw(sum, nAccountCardID), ui);
    }

    /**
     * Adds pageSize "15" to the caller's own params object before sending, so that object still
     * carries the entry if it is reused.
     */
    public void getWithdrawRecord(NetParams params) {
        params.add("pageSize", "15");
        OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class).getWithdrawRecord(params), getUI());
    }

    public interface MsgSetUi extends UI<ObjectResult> {

    }
}
