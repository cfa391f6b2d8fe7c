/*
 * Declares the Retrofit endpoints for the user's own area: logistics orders and logistics-company
 * registration, coupons, followed stores, product collections and restocking. Each method maps to
 * one POST. Its path has no leading slash, so it resolves against the base URL of the Retrofit
 * instance that creates this interface. The caller subscribes to the returned Observable and gets
 * the server reply wrapped in HttpResult. Most methods send form-encoded fields. The company
 * registration and logistics-order edits pass a whole field map, and sureReplenishment alone sends
 * a map as a request body through the configured converter.
 */
package com.gardavik.online.constants;

import com.gardavik.base.net.HttpResult;
import com.gardavik.online.model.BaseCommonModel;
import com.gardavik.online.model.BaseEmptyModel;
import com.gardavik.online.model.day.BaseDataListModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MineApi {
    /**
     * 获取我的物流单列表
     *
     * @param PageSize   数量
     * @param PageNumber 页数
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/logisticsOrderController/getLogisticsOrderListByUserId")
    Observable<HttpResult<BaseDataListModel>> getLogisticsOrderMineList(@Field("pageSize") int PageSize, @Field("pageNumber") int PageNumber);

    /**
     * 获取物流单列表
     *
     * @param PageSize   数量
     * @param PageNumber 页数
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/logisticsOrderController/getLogisticsOrderListByLCid")
    Observable<HttpResult<BaseDataListModel>> getLogisticsOrderList(@Field("pageSize") int PageSize, @Field("pageNumber") int PageNumber, @Field("type") String type);


    /**
     * 获取物流单详情
     *
     * @param id id
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/logisticsOrderController/getLogisticsOrderDetail")
    Observable<HttpResult<BaseDataListModel>> getLogisticsOrderDetail(@Field("id") String id);


    /**
     * 获取优惠券列表
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/couponContrller/getCouponList")
    Observable<HttpResult<BaseDataListModel>> getCouponList(@Field("isUsed") int isUsed);

    /**
     * 优惠券:订单前可用优惠券列表
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/couponContrller/getCouponBeforeOrder")
    Observable<HttpResult<BaseDataListModel>> useCoupon(@Field("money") String money);

    /**
     * 优惠券领取
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/couponContrller/addSendCoupon")
    Observable<HttpResult<BaseDataListModel>> collarRollCoupon(@Field("") String data);

    /**
     * 判断是否可以在首页弹出领取优惠券页面
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/couponContrller/getIsSendCoupon")
    Observable<HttpResult<BaseCommonModel>> isShowCouponDialog(@Field("") String data);


    /**
     * 物流：判断用户是否已经注册物流商
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/logisticsCompaniesController/getIsLogisticsCompanies")
    Observable<HttpResult<BaseCommonModel>> isLogisticsCompanies(@Field("") String data);


    /**
     * 物流：注册物流商
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/logisticsCompaniesController/addLogisticsCompanies")
    Observable<HttpResult<BaseEmptyModel>> addLogisticsCompaniesList(@FieldMap Map<String, String> data);

    /**
     * 物流：物流商修改信息
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/logisticsCompaniesController/updateLogisticsCompanies")
    Observable<HttpResult<BaseEmptyModel>> updateLogisticsCompaniesList(@FieldMap Map<String, String> data);

    /**
     * 物流：物流商信息展示
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/logisticsCompaniesController/getLogisticsCompaniesList")
    Observable<HttpResult<BaseDataListModel>> getLogisticsCompaniesList(@Field("") String data);


    /**
     * 物流：用户添加物流单
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/logisticsOrderController/addLogisticsOrder")
    Observable<HttpResult<BaseEmptyModel>> addLogisticsOrder(@FieldMap Map<String, String> data);


    /**
     * 物流：用户修改物流单
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/logisticsOrderController/updateLogisticsOrder")
    Observable<HttpResult<BaseEmptyModel>> updateLogisticsOrder(@FieldMap Map<String, String> data);

    /**
     * 商铺关注:关注店铺列表
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/storeConcernsContrller/getStoreConcernsList")
    Observable<HttpResult<BaseDataListModel>> getAttStoreList(@Field("PageSize") int PageSize, @Field("PageNumber") int PageNumber);

    /**
     * 我的收藏
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/productCollectionsContrller/getProductCollectionsList")
    Observable<HttpResult<BaseDataListModel>> getColletList(@Field("PageSize") int PageSize, @Field("PageNumber") int PageNumber);


    /**
     * 确认补货
     */
    @POST("hdmyb2b_server/productController/updateProductProp")
    Observable<HttpResult<BaseEmptyModel>> sureReplenishment(@Body Map<String, Object> datas);
}
