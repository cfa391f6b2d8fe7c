/*
 * Declares the Retrofit endpoints for cart and order work on both the buyer and seller sides. They
 * cover placing orders from a direct purchase or the cart, cart and collection edits, order lists
 * and details, reminders, cancel, delete and receipt confirmation, logistics lookups and payment
 * pre-orders. Each call is a POST to a path relative to the Retrofit base URL and yields an
 * Observable of HttpResult around the typed reply. addOrderByNow, addOrderByCart, addByCart and
 * deleteCart send a map as a request body through the configured converter; every other call sends
 * form-encoded fields.
 */
package com.gardavik.online.constants;

import com.gardavik.base.net.HttpResult;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.online.model.BaseCommonModel;
import com.gardavik.online.model.BaseEmptyModel;
import com.gardavik.online.model.OrderEntity;
import com.gardavik.online.model.SellOrderEntity;
import com.gardavik.online.model.cart.SKUEntity;
import com.gardavik.online.model.day.WxPayModel;
import com.gardavik.online.model.pay.LogisticsModel;
import com.gardavik.online.model.pay.OrderPayModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OrderApi {
    /**
     * 立即购买 去支付
     */
    @POST("hdmyb2b_server/orderController/addOrderByNow")
    Observable<HttpResult<OrderPayModel>> addOrderByNow(@Body Map<String, Object> body);

    /**
     * 购物车 去支付
     */
    @POST("hdmyb2b_server/orderController/addOrderByCart")
    Observable<HttpResult<OrderPayModel>> addOrderByCart(@Body Map<String, Object> body);

    /**
     * 添加收藏
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/productCollectionsContrller/addProductCollections")
    Observable<HttpResult<BaseEmptyModel>> collectGoods(@Field("productId") String productId);

    /**
     * 删除收藏
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/productCollectionsContrller/deleteProductCollections")
    Observable<HttpResult<BaseEmptyModel>> cancelCollectGoods(@Field("productIds") String productIds);

    /**
     * 添加购物车
     */
    @POST("hdmyb2b_server/cartController/addCart")
    Observable<HttpResult<OrderPayModel>> addByCart(@Body Map<String, Object> body);

    /**
     * 删除购物车
     */
    @POST("hdmyb2b_server/cartController/deleteCart")
    Observable<HttpResult<ObjectResult>> deleteCart(@Body Map<String, List<String>> body);

    /**
     * 删除规格
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/productScaleContrller/deleteScale")
    Observable<HttpResult<ObjectResult>> deleteScale(@Field("scaleId") String scaleId);

    /**
     * 我的购物车
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/cartController/getCartDetail")
    Observable<HttpResult<SKUEntity.AdapterListEntity>> getCartList(@Field("PageSize") int pageSize, @Field("PageNumber") int pageNumber);

    /**
     * 我的订单列表
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/orderController/getOrderList")
    Observable<HttpResult<OrderEntity.AdapterListEntity>> getOrderList(@FieldMap Map<String, String> body);

    /**
     * 卖家订单列表
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/sellerOrderController/getAllSellerOrderList")
    Observable<HttpResult<SellOrderEntity.AdapterListEntity>> getSellOrderList(@FieldMap Map<String, String> body);

    /**
     * 订单详情
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/orderController/getOrderDetail")
    Observable<HttpResult<OrderEntity.AdapterEntity>> getOrderDetail(@Field("id") String id);

    /**
     * 卖家查看订单详情
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/sellerOrderController/getOrderDetailbyseller")
    Observable<HttpResult<OrderEntity.AdapterEntity>> getSellerOrderDetail(@Field("id") String id);

    /**
     * 交易后：提醒卖家发货
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/orderController/remindOrderDelivery")
    Observable<HttpResult<OrderEntity.AdapterListEntity>> remindOrderDelivery(@Field("orderId") String orderId, @Field("salerId") String salerId);

    /**
     * 提醒商家改价订单
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/orderController/remindOrderPrice")
    Observable<HttpResult<OrderEntity.AdapterListEntity>> remindOrderPrice(@Field("orderId") String orderId, @Field("salerId") String salerId);

    /**
     * 卖家：提醒买家付款
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/sellerOrderController/sellerRemindBuyerPay")
    Observable<HttpResult<ObjectResult>> sellerRemindBuyerPay(@Field("id") String orderId);


    /**
     * 取消订单
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/orderController/cancelOrder")
    Observable<HttpResult<OrderEntity.AdapterListEntity>> cancelOrder(@Field("id") String orderId, @Field("cContent") String content);

    /**
     * 删除订单
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/orderController/deleteOrder")
    Observable<HttpResult<OrderEntity.AdapterListEntity>> deleteOrder(@Field("id") String orderId);


    /**
     * 确认收货
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/orderPayController/updateOrderReceiptConfirm")
    Observable<HttpResult<OrderEntity.AdapterListEntity>> confirmReceipt(@Field("id") String orderId);

    /**
     * 物流: 获取物流信息
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/logisticsContrller/getLogisticsList")
    Observable<HttpResult<LogisticsModel>> getLogisticsList(@Field("orderId") String orderId, @Field("PageSize") String pageSize, @Field("PageNumber") String pageNumber);

    /**
     * 物流: 获取卖家选择物流
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/sellerOrderController/sellerSelectLogistics")
    Observable<HttpResult<LogisticsModel>> getSellerLogisticsList(@Field("id") String id, @Field("PageSize") String pageSize, @Field("PageNumber") String pageNumber);

    /**
     * 购物车/订单：请求支付预下单
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/payAndTrade/payConfirm")
    Observable<HttpResult<WxPayModel>> requestPay(@Field("orderid") String orderId);


    /**
     * 购物车/订单：请求物流支付预下单
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/payAndTrade/payLogisticsConfirm")
    Observable<HttpResult<WxPayModel>> requestLogisticsPay(@Field("orderId") String orderId);

    /**
     * 我的订单：卖家取消订单
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/sellerOrderController/sellerCancelOrder")
    Observable<HttpResult<ObjectResult>> sellerCancelOrder(@Field("id") String id, @Field("cContent") String cContent);

    /**
     * 我的订单：卖家删除订单
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/sellerOrderController/sellerDeleteOrder")
    Observable<HttpResult<ObjectResult>> sellerDeleteOrder(@Field("id") String id);

    /**
     * 我的订单：卖家选择物流
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/sellerOrderController/sellerSelectLogistics")
    Observable<HttpResult<ObjectResult>> sellerSelectLogistics(@Field("id") String id);

    /**
     * 我的订单：再来一单
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/orderController/addAnotherOrder")
    Observable<HttpResult<BaseCommonModel>> moreOrderPay(@Field("id") String data);
}
