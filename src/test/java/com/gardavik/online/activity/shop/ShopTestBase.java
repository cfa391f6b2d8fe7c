package com.gardavik.online.activity.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gardavik.base.base.MultipartBodyFactory;
import com.gardavik.base.base.StoreEntity;
import com.gardavik.base.net.ApiHost;
import com.gardavik.base.net.HttpResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.SignedInTestBase;
import com.gardavik.user.login.StoreUtil;
import com.gardavik.user.login.User;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Tests of the store, market and logistics screens: a signed-in user whose store StoreUtil has
 * loaded, stores and goods made through the endpoints the app's forms post to, picked pictures.
 */
public abstract class ShopTestBase extends SignedInTestBase {

    /** Registers and signs in the phone's user, then waits for StoreUtil to load (or clear) the store. */
    protected static User signIn(String phone) {
        // StoreUtil may already hold what this user's answer brings (no store, left by the last
        // user): a store that no answer holds (id -1; set as is, init would also write a setting)
        // makes the wait take the sign-in's own answer. The sign-in asks once; a second ask could
        // land after the wait and a change.
        StoreEntity none = new StoreEntity();
        none.setId(-1);
        ReflectionHelpers.setField(StoreUtil.getInstance(), "storeEntity", none);
        User user = login(phone, "");
        waitForStore(user);
        return user;
    }

    /** Waits until StoreUtil holds the store that the stand-in has for the user, or none. */
    protected static void waitForStore(User user) {
        Map<String, Object> store = server.shops.storeOf(user.getUserId());
        int id = store == null ? 0 : ((Number) store.get("id")).intValue();
        waitForStore(entity -> (entity == null ? 0 : entity.getId()) == id);
    }

    /** Opens an approved store for the signed-in user, through the open-store form's endpoint. */
    protected static int openStore(User user, String name) {
        HttpResult result = post("storeController/addStore", MultipartBodyFactory.crete()
                .addString("c_store_type", "0").addString("c_store_name", name)
                .addString("main_categories", "鲜花").addString("c_link_man", "店主")
                .addString("c_link_phone", "13911112222").addString("c_link_address", "花城大道2号")
                .addString("provice_id", "440000").addString("provice_name", "广东省")
                .addString("city_id", "440100").addString("city_name", "广州市")
                .addString("county_id", "440106").addString("county_name", "天河区")
                .addImage("c_logo", picture("logo").getCutPath()));
        if (!result.isDataSuccessful()) {
            throw new AssertionError(result.getDataMsg());
        }
        StoreUtil.getInstance().checkStore();
        waitForStore(user);
        return StoreUtil.getInstance().getStoreId();
    }

    /** Publishes a product with one spec (stock 100, 10 a piece) in the signed-in user's store. */
    protected static int publish(String name) {
        HttpResult result = post("productController/addProduct", MultipartBodyFactory.crete()
                .addString("c_full_name", name).addString("n_product_category", "111")
                .addString("scaleList", "[{\"sacleName\":\"一扎\",\"unitMeasure\":\"扎\",\"inventory\":100,"
                        + "\"priceList\":[{\"minQuantity\":1,\"unitPrice\":10}]}]")
                .addImage("product_image1", picture(name).getCutPath()));
        if (!result.isDataSuccessful()) {
            throw new AssertionError(result.getDataMsg());
        }
        int id = ((Number) ((Map<?, ?>) result.getObject()).get("id")).intValue();
        server.goods.review(id, true);
        return id;
    }

    /** Posts a form the way the app's multipart screens do; answers the parsed envelope. */
    protected static HttpResult post(String path, MultipartBodyFactory form) {
        CompletableFuture<String> answer = new CompletableFuture<>();
        OkHttpUtil.request(ApiHost.getHost() + "hdmyb2b_server/" + path, form.build(), new Callback() {
            public void onFailure(Call call, IOException e) {
                answer.completeExceptionally(e);
            }

            public void onResponse(Call call, Response response) throws IOException {
                answer.complete(response.body().string());
            }
        });
        return OkHttpUtil.isSuccessful(answer.join());
    }

    /** A picture picked in the gallery, cropped and compressed: a small file in the cache. */
    protected static LocalMedia picture(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try {
            Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setCutPath(file.getPath());
        media.setCompressPath(file.getPath());
        return media;
    }

    /**
     * Taps a view that opens the gallery and picks the picture. The gallery takes no second
     * opening within 800 ms of real time, so the tap waits that long.
     */
    protected static void pick(View view, String name) {
        try {
            Thread.sleep(800);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        click(view);
        PictureSelectionConfig.listener.onResult(List.of(picture(name)));
    }

    /** A tap a second after the last one: the app's click listeners skip taps that come faster. */
    protected static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The activity that the given one started last, built and shown. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started: " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
