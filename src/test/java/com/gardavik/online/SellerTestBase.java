package com.gardavik.online;

import com.gardavik.base.base.NetParams;
import com.gardavik.base.net.ApiHost;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.user.login.StoreUtil;
import com.gardavik.user.login.User;

import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Tests of the seller's screens: a signed-in user whose store was opened through the stand-in
 * (approved at once unless another store has its name) and is known to the app's StoreUtil.
 */
public abstract class SellerTestBase extends SignedInTestBase {

    protected static User seller(String phone, String storeName) {
        User user = login(phone, "");
        CountDownLatch sent = new CountDownLatch(1);
        OkHttpUtil.request(ApiHost.getHost() + "hdmyb2b_server/storeController/addStore",
                NetParams.crete().add("c_store_name", storeName), new Callback() {
                    public void onFailure(Call call, java.io.IOException e) {
                        sent.countDown();
                    }

                    public void onResponse(Call call, Response response) {
                        response.close();
                        sent.countDown();
                    }
                });
        waitFor(() -> sent.getCount() == 0);
        StoreUtil.getInstance().checkStore();
        waitFor(() -> StoreUtil.getInstance().isInited()
                && storeName.equals(StoreUtil.getInstance().getStore().getcStoreName()));
        return user;
    }
}
