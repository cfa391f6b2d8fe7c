/*
 * Requests one supermarket's details from MarketApi for a MarketDetailsUi typed for
 * MarketEntity.AdapterEntity.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.MarketApi;
import com.gardavik.online.model.MarketEntity;

public class MarketDetailsPresenter extends IPresenter<MarketDetailsPresenter.MarketDetailsUi> {

    public MarketDetailsPresenter(MarketDetailsUi ui) {
        super(ui);
    }

    public interface MarketDetailsUi extends UI<MarketEntity.AdapterEntity> {
    }

    /**
     * 获取超市详情
     */
    public void requestMarketDetails(int supermarket_id) {
        // The int id is converted with String.valueOf; for example, 42 is sent as "42".
        OkHttpUtil.request(OkHttpUtil.createService(MarketApi.class).getSupermarketDetail(String.valueOf(supermarket_id)), getUI());
    }

}
