/*
 * Retrofit declarations for account and messaging endpoints. They cover sending SMS codes, signing
 * in by code or password, resetting the password, fetching user detail and checking for an Android
 * update. They also cover withdrawal history and submission, invitation counts, and order and
 * platform messages with their read-detail calls. Sign-in calls decode into User and the message
 * lists into OrderMesModel, and every method posts form-encoded fields.
 */
package com.gardavik.online.constants;

import com.gardavik.base.net.HttpResult;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.online.model.AppInfoModel;
import com.gardavik.online.model.BaseCommonModel;
import com.gardavik.online.model.day.BaseDataListModel;
import com.gardavik.online.model.day.OrderMesModel;
import com.gardavik.user.login.User;
import com.gardavik.user.login.UserDetailEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi {

    @FormUrlEncoded
    @POST("hdmyb2b_server/userInfoController/sendMsg")
    Observable<HttpResult<ObjectResult>> onSendCode(@Field("telephone") String telephone, @Field("messageType") String messageType);


    /**
     * loginORRegister takes the phone, the SMS code and c_userId, and returns the same User type
     * as the password sign-in.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/userInfoController/loginORRegister")
    Observable<HttpResult<User>> onLoginByCode(@Field("c_telephone") String telephone, @Field("SmsVerCode") String code, @Field("c_userId")String c_userId);

    /**
     * Credentials go in the form body as the plain fields c_telephone and c_password.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/userInfoController/login")
    Observable<HttpResult<User>> onLoginByPassword(@Field("c_telephone") String telephone, @Field("c_password") String password);


    /**
     * Sends the new password and its repeat, with the phone and its SMS code when the password was
     * forgotten; without them (from Settings) the signed-in user's token names the account.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/userInfoController/resetPassword")
    Observable<HttpResult<ObjectResult>> onSetPassWord(@Field("c_password") String pwd, @Field("c_repeatPwd") String repeatPwd, @Field("c_telephone") String telephone, @Field("SmsVerCode") String code);


    @FormUrlEncoded
    @POST("hdmyb2b_server/userContrller/getUserDetail")
    Observable<HttpResult<UserDetailEntity.AdapterEntity>> getUserDetail(@FieldMap Map<String, String> map);

    /**
     * Sends one channel value and decodes the reply into AppInfoModel.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/versionController/getAndroidLastversion")
    Observable<HttpResult<AppInfoModel>> checkForUpdates(@Field("channel") String channel);


    /**
     * Withdrawal history takes all of its fields from the caller's map.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/withdrawContrller/getWithdrawLog")
    Observable<HttpResult<BaseDataListModel>> getWithdrawRecord(@FieldMap Map<String,String> map);

    /**
     * Posts to the same path as CardApi.addWithdraw, but fixes the fields to mbWithdrawAccountId
     * and price and returns ObjectResult.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/withdrawContrller/addWithdraw")
    Observable<HttpResult<ObjectResult>> addWithdraw(@Field("mbWithdrawAccountId")String mbWithdrawAccountId, @Field("price")String price);

    @FormUrlEncoded
    @POST("hdmyb2b_server/userContrller/getInviteCount")
    Observable<HttpResult<BaseDataListModel>> getInviteList(@Field("")String nothing);




    /**
     * In each of the three message lists, the first int is sent as PageSize and the second as
     * PageNumber, so (20, 1) sends PageSize=20 and PageNumber=1.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/messageContrller/getSalerOrderMsList")
    Observable<HttpResult<OrderMesModel>> getSellerOrderMessageList(@Field("PageSize") int page,@Field("PageNumber") int pageNumber);

    @FormUrlEncoded
    @POST("hdmyb2b_server/messageContrller/getBuyerOrderMsList")
    Observable<HttpResult<OrderMesModel>> getBuyerOrderMessageList(@Field("PageSize") int page,@Field("PageNumber") int pageNumber);

    @FormUrlEncoded
    @POST("hdmyb2b_server/messageContrller/getPlatformMsList")
    Observable<HttpResult<OrderMesModel>> getPlatformMessageList(@Field("PageSize") int page,@Field("PageNumber") int pageNumber);

    /**
     * Seller and buyer message detail calls identify the message by id and return BaseCommonModel.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/messageContrller/getSalerOrderMsDetail")
    Observable<HttpResult<BaseCommonModel>> readSellerMessage(@Field("id") String id);

    @FormUrlEncoded
    @POST("hdmyb2b_server/messageContrller/getBuyerOrderMsDetail")
    Observable<HttpResult<BaseCommonModel>> readBuyerMessage(@Field("id") String id);

    /**
     * The platform detail call differs: its key is articleId and it returns ObjectResult.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/messageContrller/getPlatformMsDetail")
    Observable<HttpResult<ObjectResult>> readPlatformMessage(@Field("articleId") String id);

    /**
     * The message counts decode into BaseCommonModel rather than a list type.
     */
    @FormUrlEncoded
    @POST("hdmyb2b_server/messageContrller/getMsCount")
    Observable<HttpResult<BaseCommonModel>> getMsCount(@Field("") String id);




}
