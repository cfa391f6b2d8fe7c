/*
 * Declares the Retrofit endpoints for stores: store detail, following and unfollowing, a store's
 * product list and in-store search, the follower list and one follower's detail, and the list of
 * all stores. Each is a form-encoded POST relative to the base URL that returns an Observable of
 * HttpResult.
 */
package com.gardavik.online.constants;

import com.gardavik.base.base.ShopEntity;
import com.gardavik.base.net.HttpResult;
import com.gardavik.online.activity.shop.UserDetailModel;
import com.gardavik.online.model.BaseEmptyModel;
import com.gardavik.online.model.ShopDetailListEntity;
import com.gardavik.online.model.StoreEntity;
import com.gardavik.online.model.day.BaseDataListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Paging keys and argument order vary. getStoreList takes PageNumber before PageSize, unlike the
 * other list calls, so swapped int arguments still compile but send the wrong values. In-store
 * search pages with size and page instead of PageSize and PageNumber.
 */
public interface ShopApi {

    /**
     * Fetches one store's detail by posting its id as storeId. Retrofit drops a null id from the
     * form, so the request then goes out without that key.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/storeController/getStoreDetailByID")
    Observable<HttpResult<ShopEntity>> getStoreDetail(@Field("storeId") String storeId);


    /**
     * Follows a store by posting its id as storeId. cancelAttStore below undoes this through
     * deleteStoreConcerns with the same key.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/storeConcernsContrller/addStoreConcerns")
    Observable<HttpResult<BaseEmptyModel>> attStore(@Field("storeId") String storeId);


    @FormUrlEncoded
    @POST("hdmyb2b_server/storeConcernsContrller/deleteStoreConcerns")
    Observable<HttpResult<BaseEmptyModel>> cancelAttStore(@Field("storeId") String storeId);


    /**
     * 进店逛一逛：获取店铺商品列表
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/storeController/getAllProductByStoreId")
    Observable<HttpResult<ShopDetailListEntity.AdapterEntity>> getAllProductByStoreId(@Field("storeId") String storeId, @Field("PageSize") String PageSize, @Field("PageNumber") String PageNumber);

    /**
     * 进店逛一逛：搜索商品列表
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/elastic/storeProductsearch")
    Observable<HttpResult<ShopDetailListEntity.AdapterEntity>> getShopList(@Field("storeId") String storeId, @Field("content") String content
            , @Field("size") String size, @Field("page") String page);

    /**
     * 商铺关注:获取关注用户的列表
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/storeConcernsContrller/getConcernedUserList")
    Observable<HttpResult<BaseDataListModel>> getConcernedUserList(@Field("PageSize") String PageSize, @Field("PageNumber") String PageNumber);


    /**
     * 店铺列表
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/storeController/getStoreList")
    Observable<HttpResult<StoreEntity.AdapterEntity>> getStoreList(@Field("PageNumber") int PageNumber, @Field("PageSize") int PageSize);

    /**
     * 店铺关注：通过id 获取用户详情
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/userContrller/getConcernedUserDetail")
    Observable<HttpResult<UserDetailModel>> getConcernedUserDetail(@Field("id") String id);
}
