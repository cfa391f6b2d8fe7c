/*
 * Requests paged message lists from LoginApi for seller orders, buyer orders and the platform. It
 * also calls the per-message read endpoints by nID. The list calls report to the TalkUI from the
 * constructor, while the read calls take their own UI, so their confirmations are handled apart
 * from the lists.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.LoginApi;

public class TalkPresenter extends IPresenter<TalkPresenter.TalkUI> {
    public TalkPresenter(TalkUI ui) {
        super(ui);
    }

    /**
     * The presenter takes pageNumber first, but LoginApi receives pageSize first. For example, (2,
     * 20) sends 20 then 2. The other two list methods follow the same order.
     */
    public void getSellerOrderMessageList(int pageNumber, int pageSize) {
        OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class).getSellerOrderMessageList(pageSize, pageNumber), getUI());

    }

    public void getBuyerOrderMessageList(int pageNumber, int pageSize) {
       OkHttpUtil.request( OkHttpUtil.createService(LoginApi.class).getBuyerOrderMessageList(pageSize, pageNumber), getUI());

    }
    //获取平台消息
    public void getPlatformMessageList(int pageNumber, int pageSize) {
        OkHttpUtil.request( OkHttpUtil.createService(LoginApi.class).getPlatformMessageList(pageSize, pageNumber), getUI());

    }

    //标记平台消息已读
    public void readPlatformMessage(String nID, UI ui) {
        OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class).readPlatformMessage(nID), ui);
    }

    //标记买家消息已读
    public void readBuyerMessage(String nID, UI ui) {
        OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class).readBuyerMessage(nID), ui);
    }

    //标记卖家消息已读
    public void readSellerMessage(String nID, UI ui) {
        OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class).readSellerMessage(nID), ui);
    }


    public interface TalkUI extends UI {

    }

}
