/*
 * Retrofit declarations for supermarkets: counts by country, province and city, a filtered list, a
 * detail view and entering a supermarket. Count calls return the generic BaseDataListModel, while
 * list and detail return typed AdapterEntity wrappers.
 */
package com.gardavik.online.constants;

import com.gardavik.base.net.HttpResult;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.online.model.MarketEntity;
import com.gardavik.online.model.MarketListEntity;
import com.gardavik.online.model.day.BaseDataListModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MarketApi {
    @FormUrlEncoded
    @POST("hdmyb2b_server/supermarketContrller/getCountrySupermarketCount")
    Observable<HttpResult<BaseDataListModel>> getSupermarketCountryCount(@Field("") String nothing);

    @FormUrlEncoded
    @POST("hdmyb2b_server/supermarketContrller/getSupermarketProvinceCount")
    Observable<HttpResult<BaseDataListModel>> getSupermarketProvinceCount(@Field("") String nothing);

    /**
     * City counts are scoped by a single provinceId field.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/supermarketContrller/getSupermarketCityCount")
    Observable<HttpResult<BaseDataListModel>> getSupermarketCityCount(@Field("provinceId") String provinceId);

    /**
     * Filters for the list come entirely from the caller's map, one form field per entry.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/supermarketContrller/getSupermarketList")
    Observable<HttpResult<MarketListEntity.AdapterEntity>> getSupermarketList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("hdmyb2b_server/supermarketContrller/getSupermarketDetail")
    Observable<HttpResult<MarketEntity.AdapterEntity>> getSupermarketDetail(@Field("id") String id);

    /**
     * Sends four ids, marketId, hallId, shopId and storeId, as separate fields; Retrofit omits any
     * that is null from the form body.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/supermarketContrller/EnterSupermarket")
    Observable<HttpResult<ObjectResult>> enterSupermarket(@Field("marketId") String marketId,@Field("hallId") String hallId,@Field("shopId") String shopId,@Field("storeId") String storeId);


}
