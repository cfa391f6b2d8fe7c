/*
 * Retrofit declarations for receiving-address endpoints: list, detail, default lookup, setting the
 * default, add, update and delete. Each method posts a form-encoded body to a path resolved
 * against the Retrofit base URL. Each returns an RxJava Observable that performs the call when
 * subscribed and wraps the reply in HttpResult.
 */
package com.gardavik.online.constants;

import com.gardavik.base.net.HttpResult;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.online.model.AddressEntity;
import com.gardavik.online.model.BaseCommonModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AddressApi {

    /**
     * Paging values travel as strings, and field names such as PageSize and PageNumber are sent
     * exactly as written.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/receiverContrller/getReceiverList")
    Observable<HttpResult<AddressEntity.AdapterListEntity>> getReceiverList(
            @Field("memberId") String memberId,
            @Field("PageSize") String pageSize,
            @Field("PageNumber") String pageNumber);

    @FormUrlEncoded
    @POST("hdmyb2b_server/receiverContrller/getReceiverDetail")
    Observable<HttpResult<ObjectResult>> getReceiverDetail(@Field("id") String id);


    @FormUrlEncoded
    @POST("hdmyb2b_server/receiverContrller/getDefaultReceiver")
    Observable<HttpResult<AddressEntity.AdapterEntity>> getDefaultReceiver(@Field("") String nothing);


    /**
     * The key here is capitalised Id, unlike the lowercase id used by the detail and delete calls.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/receiverContrller/setDefault")
    Observable<HttpResult<ObjectResult>> setDefault(@Field("Id") String Id);



    /**
     * Each map entry becomes one form field, and Retrofit rejects a null value in the map, so null
     * entries must be dropped before calling.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/receiverContrller/addReceiver")
    Observable<HttpResult<BaseCommonModel>> addReceiver(@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("hdmyb2b_server/receiverContrller/updateReceiver")
    Observable<HttpResult<BaseCommonModel>> updateReceiver(@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("hdmyb2b_server/receiverContrller/deleteReceiver")
    Observable<HttpResult<ObjectResult>> deleteReceiver(@Field("id") String id);



}
