/*
 * Loads cart pages and deletes cart entries through OrderApi. List results go to a CartUi typed
 * for SKUEntity.AdapterListEntity, and delete results go to a separate UI<ObjectResult>.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.OrderApi;
import com.gardavik.online.model.cart.SKUEntity;

import java.util.List;
import java.util.Map;

public class CartPresenter extends IPresenter<CartPresenter.CartUi> {
    public CartPresenter(CartUi ui) {
        super(ui);
    }

    public interface CartUi extends UI<SKUEntity.AdapterListEntity> {
    }

    public void getCartList(int page) {
        // Sends a fixed first argument of 100 with the given page.
        OkHttpUtil.request(OkHttpUtil.createService(OrderApi.class).getCartList(100, page), getUI());
    }

    /**
     * Each key in params maps to a list of strings, and the map is forwarded as is to deleteCart.
     */
    public void deleteCarts(Map<String, List<String>> params, UI<ObjectResult> ui) {
        OrderApi api = OkHttpUtil.createService(OrderApi.class);
        OkHttpUtil.request(api.deleteCart(params), ui);
    }
}
