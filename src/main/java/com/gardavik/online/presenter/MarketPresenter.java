/*
 * Requests supermarket lists and the country, province and city groupings from MarketApi. Each
 * call reports to the presenter's MarketUi, so one onSuccess(Object) receives every response type.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.NetParams;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.MarketApi;

public class MarketPresenter extends IPresenter<MarketPresenter.MarketUi> {

  public MarketPresenter(MarketUi ui) {
    super(ui);
  }

  public interface MarketUi extends UI {
    @Override
    void onSuccess(Object obj);
  }

  /**
   * 请求超市列表
   */
  public void requestMarketList(NetParams netParams) {
    // Adds PageSize "15" to the caller's netParams before sending, so the caller does not need to
    // set a page size itself.
    netParams.add("PageSize", "15");
    OkHttpUtil.request(OkHttpUtil.createService(MarketApi.class).getSupermarketList(netParams), getUI());
  }

  /**
   * @desc 请求超市列表
   * @des 首页请求数据
   */
  public void requestMarketListOne() {
    // Builds its own params with PageSize "1", PageNumber "1" and is_home_page "0", so only a
    // single supermarket is asked for.
    NetParams netParams = NetParams.crete().add("PageSize", "1").add("PageNumber","1").add("is_home_page", "0");
    OkHttpUtil.request(OkHttpUtil.createService(MarketApi.class).getSupermarketList(netParams), getUI());
  }

  /**
   * 查询超市所属省份列表
   */
  public void getSupermarketProvinceCount() {
    // Sends an empty string argument; the country-count request below does the same.
    OkHttpUtil.request(OkHttpUtil.createService(MarketApi.class).getSupermarketProvinceCount(""), getUI());
  }

  /**
   * 查询超市所属国家列表
   */
  public void getSupermarketCountryCount() {
    OkHttpUtil.request(OkHttpUtil.createService(MarketApi.class).getSupermarketCountryCount(""), getUI());
  }

  /**
   * 获取所属城市列表
   */
  public void getSupermarketCityCount(String countryId) {
    // countryId is forwarded unchanged to getSupermarketCityCount.
    OkHttpUtil.request(OkHttpUtil.createService(MarketApi.class).getSupermarketCityCount(countryId), getUI());
  }
}
