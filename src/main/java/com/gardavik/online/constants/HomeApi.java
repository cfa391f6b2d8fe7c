/*
 * Retrofit declarations for the home screen: adverts and notices, store and tag lists, and tagged,
 * selected and new product searches. It also covers device push registration and store detail.
 * Form calls send named fields or a field map, the search calls send a map as the request body,
 * and the parameterless calls post with no body at all.
 */
package com.gardavik.online.constants;

import com.gardavik.base.net.HttpResult;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.online.model.BannerEntity;
import com.gardavik.online.model.day.BaseDataListModel;
import com.gardavik.online.model.search.SearchResultEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HomeApi {
    @FormUrlEncoded
    @POST("hdmyb2b_server/articleController/getAdList")
    Observable<HttpResult<BannerEntity.AdapterEntity>> getAdList(@Field("category_code") String str);

    @POST("hdmyb2b_server/storeController/getStoreListByHome")
    Observable<HttpResult<BaseDataListModel>> getMaximumReducibleList();

    @FormUrlEncoded
    @POST("hdmyb2b_server/articleController/getHuaYuAndGongGao")
    Observable<HttpResult<BannerEntity.AdapterEntity>> getAllSciencesList(@Field("") String str);


    @POST("hdmyb2b_server/tagContrller/getTagList")
        //精选产品标签列表
    Observable<HttpResult<BaseDataListModel>> getTagList();

    @POST("hdmyb2b_server/tagContrller/getProductListByTag")
        //按标签查询商品
    Observable<HttpResult<SearchResultEntity.AdapterEntity>> getTagProductList(@Body Map<String, Object> map);

    @POST("hdmyb2b_server/elastic/choiceProductSearch")
        //精选商品搜索
    Observable<HttpResult<SearchResultEntity.AdapterEntity>> getChoiceProductList(@Body Map<String, Object> map);

    @POST("hdmyb2b_server/elastic/newProductSearch")
        //新开商品商品
    Observable<HttpResult<SearchResultEntity.AdapterEntity>> getUpdodateProductList(@Body Map<String, Object> map);


    /**
     * Unlike getUpdodateProductList, this one sends a form-encoded map and returns an untyped
     * ObjectResult.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/activityController/getUpdodateProductOnIndex")
        //新开商品商品
    Observable<HttpResult<ObjectResult>> getUpdodateProductOnIndex(@FieldMap Map<String, String> map);


    /**
     * Sends the phone number, the push device value and the phone type as three form fields.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/userContrller/updateUserDev")
    Observable<HttpResult<ObjectResult>> upDeviceToken(@Field("cTelephone") String telephone,
                                                       @Field("pushDev") String pushDev, @Field("phoneType") String phoneType);


    @FormUrlEncoded
    @POST("hdmyb2b_server/storeController/getStoreDetail")
    Observable<HttpResult<ObjectResult>> getStoreDetail(@FieldMap Map<String, String> map);




}
