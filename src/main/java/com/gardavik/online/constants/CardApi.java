/*
 * Retrofit declarations for withdrawal accounts and withdrawals: fetching the default account,
 * listing, adding, deleting and choosing the default, then quoting a service charge and submitting
 * a withdrawal. Methods taking a map send each entry as one form field, and the rest send single
 * named fields.
 */
package com.gardavik.online.constants;

import com.gardavik.base.net.HttpResult;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.online.model.ServiceChargeEntity;
import com.gardavik.online.model.account.WithAccountEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CardApi {


    @FormUrlEncoded
    @POST("hdmyb2b_server/withdrawAccountContrller/getDefaultWithdrawAccount")
    Observable<HttpResult<WithAccountEntity.AdapterEntity>> getDefaultWithdrawAccount(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("hdmyb2b_server/withdrawAccountContrller/getWithdrawAccountList")
    Observable<HttpResult<WithAccountEntity.AdapterListEntity>> getWithdrawAccountList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("hdmyb2b_server/withdrawAccountContrller/addWithdrawAccount")
    Observable<HttpResult<WithAccountEntity.AdapterAddEntity>> addWithdrawAccount(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("hdmyb2b_server/withdrawAccountContrller/deleteWithdrawAccount")
    Observable<HttpResult<ObjectResult>> deleteWithdrawAccount(@Field("id") String id);

    /**
     * Uses lowercase id, whereas AddressApi.setDefault sends Id.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/withdrawAccountContrller/setDefault")
    Observable<HttpResult<ObjectResult>> setDefault(@Field("id") String id);

    /**
     * The charge quote and the withdrawal submission below both decode into ServiceChargeEntity,
     * and the price is sent as caller-formatted text.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/withdrawContrller/getServiceCharge")
    Observable<HttpResult<ServiceChargeEntity>> getServiceCharge(@Field("price") String price);

    /**
     * Posts to the same path as LoginApi.addWithdraw, but with caller-chosen fields and a
     * ServiceChargeEntity result.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/withdrawContrller/addWithdraw")
    Observable<HttpResult<ServiceChargeEntity>> addWithdraw(@FieldMap Map<String,String> map);






}
