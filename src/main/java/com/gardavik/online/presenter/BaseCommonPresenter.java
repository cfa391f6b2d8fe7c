/*
 * Groups shared requests across GoodsApi, MineApi, OrderApi, ShopApi and LoginApi: favourites,
 * followed stores and users, reviews, invites and logistics companies. Fetches report to the
 * presenter's BaseCommonUi, which is typed for ObjectResult, so one screen receives each of these
 * responses and must tell them apart itself. Review deletion, review replies, and store follow and
 * unfollow report to their own UI<BaseEmptyModel>. cancelCollectGoods reports to the shared UI.
 * Each call builds its service proxy at the moment of the call.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.NetParams;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.GoodsApi;
import com.gardavik.online.constants.LoginApi;
import com.gardavik.online.constants.MineApi;
import com.gardavik.online.constants.OrderApi;
import com.gardavik.online.constants.ShopApi;
import com.gardavik.online.model.BaseEmptyModel;

public class BaseCommonPresenter extends IPresenter<BaseCommonPresenter.BaseCommonUi> {

    public interface BaseCommonUi extends UI<ObjectResult> {
    }

    public BaseCommonPresenter(BaseCommonUi ui) {
        super(ui);
    }

    /**
     * 获取商品收藏列表
     */
    public void getColletList(int pageNumber) {
        // Sends a fixed first argument of 15 together with pageNumber, unchanged.
        OkHttpUtil.request(OkHttpUtil.createService(MineApi.class).getColletList(15, pageNumber), getUI());
    }

    /**
     * 取消收藏商品
     */
    public void cancelCollectGoods(String productId) {
        // Unlike the other mutations here, this reports to the shared BaseCommonUi, so that UI
        // sees the cancel response mixed with the list responses.
        OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class).cancelCollectGoods(productId), getUI());
    }

    /**
     * 获取关注店铺列表
     */
    public void getAttStoreList(int pageNumber) {
        // Uses the same fixed first argument of 15 as getColletList, with pageNumber passed
        // through.
        OkHttpUtil.request(OkHttpUtil.createService(MineApi.class).getAttStoreList(15, pageNumber), getUI());
    }

    /**
     * 获取我关注的用户列表
     */
    public void getConcernedUserList() {
        // Passes the fixed strings "300" and "1", and exposes no paging parameter to callers.
        OkHttpUtil.request(OkHttpUtil.createService(ShopApi.class).getConcernedUserList("300", "1"), getUI());
    }

    /**
     * 获取已评论列表
     */
    public void getEvalutionList(NetParams netParams) {
        OkHttpUtil.request(OkHttpUtil.createService(GoodsApi.class).getEvalutionList(netParams), getUI());
    }

    /**
     * 获取已回复列表
     */
    public void getReplyList(NetParams netParams) {
        OkHttpUtil.request(OkHttpUtil.createService(GoodsApi.class).getReplyList(netParams), getUI());
    }

    /**
     * 删除评论
     */
    public void delEvalution(String id, UI<BaseEmptyModel> ui) {
        // The id is forwarded to delEvalutionId, and the result goes only to the supplied UI.
        OkHttpUtil.request(OkHttpUtil.createService(GoodsApi.class).delEvalutionId(id), ui);
    }

    /**
     * 回复评论
     */
    public void replyEvalution(String evaluation_id, String content, UI<BaseEmptyModel> ui) {
        // evaluation_id and content are forwarded in that order to replyEvalution.
        OkHttpUtil.request(OkHttpUtil.createService(GoodsApi.class).replyEvalution(evaluation_id, content), ui);
    }

    /**
     * 获取待评价和待回复列表
     *
     * @param type 0评论，1回复
     */
    public void getEvalutionOrAnswerList(int type, int number) {
        // Any type other than 0 selects the reply list; for example, type 1 and type 5 both call
        // getToAnswerList, and number is passed through unchanged.
        if (type == 0) {
            OkHttpUtil.request(OkHttpUtil.createService(GoodsApi.class).getToEvalutionList(number), getUI());
        } else {
            OkHttpUtil.request(OkHttpUtil.createService(GoodsApi.class).getToAnswerList(number), getUI());
        }
    }

    /**
     * 查询我关注的用户详情
     */
    public void getConcernedUserDetail(String uid) {
        OkHttpUtil.request(OkHttpUtil.createService(ShopApi.class).getConcernedUserDetail(uid), getUI());
    }

    /**
     * 取消关注店铺
     */
    public void cancelAttStore(String storeId, UI<BaseEmptyModel> ui) {
        OkHttpUtil.request(OkHttpUtil.createService(ShopApi.class).cancelAttStore(storeId), ui);
    }

    /**
     * 关注店铺
     */
    public void attStore(String storeId, UI<BaseEmptyModel> ui) {
        OkHttpUtil.request(OkHttpUtil.createService(ShopApi.class).attStore(storeId), ui);
    }

    /**
     * 获取邀请列表
     */
    public void getInviteList() {
        // Sends an empty string argument and reports to the shared UI; the overload below sends
        // the same request to a UI the caller supplies.
        OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class).getInviteList(""), getUI());
    }
    /**
     * 获取邀请列表
     */
    public void getInviteList(UI ui) {
        OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class).getInviteList(""), ui);
    }
    /**
     * 获取我的物流公司
     */
    public void isLogisticsCompanies() {
        // Sends an empty string argument to isLogisticsCompanies and reports to the shared UI.
        OkHttpUtil.request(OkHttpUtil.createService(MineApi.class).isLogisticsCompanies(""), getUI());
    }
}
