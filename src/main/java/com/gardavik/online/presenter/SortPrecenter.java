/*
 * Requests product categories from GoodsApi, as either the regular list or the new list, and also
 * pages of products within a category. Each call goes to OkHttpUtil.request with the SortUi from
 * the constructor.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.NetParams;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.GoodsApi;

import retrofit2.http.Field;

public class SortPrecenter extends IPresenter<SortPrecenter.SortUi> {


    public SortPrecenter(SortUi ui) {
        super(ui);
    }

    public void getSortList() {
        OkHttpUtil.request(OkHttpUtil.createService(GoodsApi.class).getProductCategoryList(NetParams.crete()), getUI());
    }

    public void getNewSortList(){
        OkHttpUtil.request(OkHttpUtil.createService(GoodsApi.class).getNewProductCategoryList(NetParams.crete()), getUI());

    }

    public void getSortProductList(@Field("nProductCategory") String nProductCategory,
                                   @Field("pageNumber") int pageNumber) {
        // Only the category and page number vary per call; the other two arguments are fixed at 1
        // and 15.
        OkHttpUtil.request(OkHttpUtil.createService(GoodsApi.class)
                .getProductList(1, nProductCategory, 15, pageNumber), getUI());
    }






    public interface SortUi extends UI {

    }
}
