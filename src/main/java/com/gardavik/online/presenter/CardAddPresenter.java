/*
 * Adds a withdrawal account through CardApi, reporting to a CardUi typed for
 * WithAccountEntity.AdapterAddEntity.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.NetParams;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.CardApi;
import com.gardavik.online.model.account.WithAccountEntity;

public class CardAddPresenter extends IPresenter<CardAddPresenter.CardUi> {
    public CardAddPresenter(CardUi ui) {
        super(ui);
    }

    public interface CardUi extends UI<WithAccountEntity.AdapterAddEntity> {
    }

    /**
     * params is forwarded unchanged to addWithdrawAccount.
     */
    public void addCard(NetParams params)
    {
        CardApi api = OkHttpUtil.createService(CardApi.class);
        OkHttpUtil.request(api.addWithdrawAccount(params),getUI());
    }
}
