/*
 * Wraps the AddressApi receiver-address calls. Add, list and update report to the presenter's
 * AddressUi, while delete and set-default report to an explicit UI<ObjectResult>, keeping their
 * responses apart from the list response.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.AddressApi;

import java.util.Map;

public class AddressPresenter extends IPresenter<AddressPresenter.AddressUi> {

    public interface AddressUi extends UI {
    }

    public AddressPresenter(AddressUi ui) {
        super(ui);
    }

    public void add(Map<String, String> params) {
        OkHttpUtil.request(OkHttpUtil.createService(AddressApi.class).addReceiver(params), getUI());
    }

    public void del(String id, UI<ObjectResult> ui) {
        OkHttpUtil.request(OkHttpUtil.createService(AddressApi.class).deleteReceiver(id), ui);
    }

    public void list(String limit, int page) {
        AddressApi api = OkHttpUtil.createService(AddressApi.class);
        // Passes limit through, a fixed second argument of "15", and the page number converted to
        // a string; for example, page 2 is sent as "2".
        OkHttpUtil.request(api.getReceiverList(limit, "15", String.valueOf(page)), getUI());
    }

    public void setDefault(String id, UI<ObjectResult> ui) {
        AddressApi api = OkHttpUtil.createService(AddressApi.class);
        OkHttpUtil.request(api.setDefault(id), ui);
    }

    /**
     * params is forwarded unchanged to updateReceiver.
     */
    public void update(Map<String, String> params) {
        AddressApi api = OkHttpUtil.createService(AddressApi.class);
        OkHttpUtil.request(api.updateReceiver(params), getUI());
    }
}
