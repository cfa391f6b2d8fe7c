/*
 * Retrofit declarations for products, categories, specifications and evaluations. Product calls
 * cover listing, detail, parameters, deletion and putting products up or down. Category calls use
 * two separate paths, decoding into SortNodeEntity or BaseDataListModel. Evaluation calls list
 * pending items, replies and reviews, add a reply and delete an evaluation. Every method posts a
 * form-encoded body.
 */
package com.gardavik.online.constants;

import com.gardavik.base.net.HttpResult;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.online.model.BaseEmptyModel;
import com.gardavik.online.model.ProductEntity;
import com.gardavik.online.model.ProductParamsEntity;
import com.gardavik.online.model.SortNodeEntity;
import com.gardavik.online.model.day.BaseDataListModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GoodsApi {

    /**
     * The int arguments are sent as decimal text, and the field names mix prefixes and case
     * (n_check_status, nProductCategory, pageSize), all sent verbatim.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/productController/getProductList")
    Observable<HttpResult<ProductEntity.AdapterListEntity>> getProductList(
            @Field("n_check_status") int productStatus,
            @Field("nProductCategory") String sortNodeId,
            @Field("pageSize") int pageSize,
            @Field("pageNumber") int pageNumber);

    @FormUrlEncoded
    @POST("hdmyb2b_server/productController/getProductDetail")
    Observable<HttpResult<ProductEntity.AdapterEntity>> getProductDetail(@Field("id") String id);


    @FormUrlEncoded
    @POST("hdmyb2b_server/parameterContrller/getParameterlist")
    Observable<HttpResult<ProductParamsEntity.AdapterEntity>> getParameterlist(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("hdmyb2b_server/productCategoryController/getProductCategoryList")
    Observable<HttpResult<SortNodeEntity.AdapterEntity>> getProductCategoryList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("hdmyb2b_server/productController/deleteProduct")
    Observable<HttpResult<ObjectResult>> deleteProduct(@Field("id") String id);

    /**
     * updateUpTable and updateDownTable differ only in path; both identify the product by id and
     * return ObjectResult.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/productController/updateUpTable")
    Observable<HttpResult<ObjectResult>> updateUpTable(@Field("id") String id);

    @FormUrlEncoded
    @POST("hdmyb2b_server/productController/updateDownTable")
    Observable<HttpResult<ObjectResult>> updateDownTable(@Field("id") String id);

    /**
     * Same controller as getProductCategoryList but a separate path, with results in the generic
     * BaseDataListModel.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/productCategoryController/getProductCategoryListNew")
    Observable<HttpResult<BaseDataListModel>> getNewProductCategoryList(@FieldMap Map<String, String> map);

    /**
     * Shares the getProductList path with the typed method above, but here the caller's map
     * supplies every field, including paging and status keys.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/productController/getProductList")
    Observable<HttpResult<ProductEntity.AdapterListEntity>> getMeProductList(@FieldMap Map<String, String> map);

    /**
     * This and getToAnswerList each send one integer evaluate field, to the by-user and by-seller
     * paths respectively.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/evaluationContrller/getEvalutionListByUser")
    Observable<HttpResult<BaseDataListModel>> getToEvalutionList(@Field("evaluate") int evaluate);

    @FormUrlEncoded
    @POST("hdmyb2b_server/evaluationContrller/getReplyListBySeller")
    Observable<HttpResult<BaseDataListModel>> getToAnswerList(@Field("evaluate") int evaluate);

    @FormUrlEncoded
    @POST("hdmyb2b_server/evaluationContrller/getEvalutionList")
    Observable<HttpResult<BaseDataListModel>> getEvalutionList(@FieldMap Map<String, String> map);


    /**
     * Replies are fetched with caller-built fields through the getReplyListByScaleId path.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/evaluationContrller/getReplyListByScaleId")
    Observable<HttpResult<BaseDataListModel>> getReplyList(@FieldMap Map<String, String> map);


    /**
     * Sends the evaluation id and the reply text as two fields; Retrofit leaves a null argument
     * out of the body.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/evaluationContrller/addReply")
    Observable<HttpResult<BaseEmptyModel>> replyEvalution(@Field("evaluateId") String evaluateId,@Field("replyContent") String replyContent);

    @FormUrlEncoded
    @POST("hdmyb2b_server/evaluationContrller/deleteEvalution")
    Observable<HttpResult<BaseEmptyModel>> delEvalutionId(@Field("id") String id);

    /**
     * 获取商品规格
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/productScaleContrller/getProductScaleList")
    Observable<HttpResult<BaseDataListModel>> getProductScaleList(@Field("productId") String productId);







}
