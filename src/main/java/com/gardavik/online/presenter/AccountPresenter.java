/*
 * Sends withdrawal-account requests to the CardApi service through OkHttpUtil. Only getAccount
 * reports to the presenter's own UI, which is typed for WithAccountEntity.AdapterListEntity. The
 * delete, set-default, get-default and service-charge calls report to the UI passed in, so their
 * responses stay apart from the account list.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.NetParams;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.CardApi;
import com.gardavik.online.model.account.WithAccountEntity;

public class AccountPresenter extends IPresenter<AccountPresenter.AccountUi> {
    public AccountPresenter(AccountUi ui) {
        super(ui);
    }

    public interface AccountUi extends UI<WithAccountEntity.AdapterListEntity> {
    }

    /**
     * A new CardApi proxy is built on every call, and params are handed to getWithdrawAccountList
     * as given.
     */
    public void getAccount(NetParams params) {
        CardApi api = OkHttpUtil.createService(CardApi.class);
        OkHttpUtil.request(api.getWithdrawAccountList(params), getUI());
    }

    public void del(String id, UI ui) {
        CardApi api = OkHttpUtil.createService(CardApi.class);
        OkHttpUtil.request(api.deleteWithdrawAccount(id), ui);
    }

    public void setDefault(String id, UI ui) {
        CardApi api = OkHttpUtil.createService(CardApi.class);
        OkHttpUtil.request(api.setDefault(id), ui);
    }

    public void getDefault(UI ui) {
        CardApi api = OkHttpUtil.createService(CardApi.class);
        // Sends a freshly created NetParams from NetParams.crete(), with no entries added here.
        OkHttpUtil.request(api.getDefaultWithdrawAccount(NetParams.crete()), ui);
    }

    public void getServiceCharge(String amount, UI ui) {
        CardApi api = OkHttpUtil.createService(CardApi.class);
        OkHttpUtil.request(api.getServiceCharge(amount), ui);
    }

}
