package com.gardavik.online;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.MultipartBodyFactory;
import com.gardavik.base.net.ApiHost;
import com.gardavik.base.net.HttpResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.user.login.StoreUtil;
import com.gardavik.user.login.User;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Tests of the seller's screens: a signed-in user whose store was opened through the stand-in
 * in Beijing's Chaoyang district (approved at once unless another store has its name) and is known
 * to the app's StoreUtil, and goods published as the publish page sends them.
 */
public abstract class SellerTestBase extends SignedInTestBase {

    protected static User seller(String phone, String storeName) {
        User user = login(phone, "");
        post("storeController/addStore", MultipartBodyFactory.crete().addString("c_store_name", storeName)
                .addString("c_link_phone", phone).addString("provice_id", "110000").addString("provice_name", "北京市")
                .addString("city_id", "110000").addString("city_name", "北京市")
                .addString("county_id", "110105").addString("county_name", "朝阳区").build());
        StoreUtil.getInstance().checkStore();
        waitFor(() -> StoreUtil.getInstance().isInited()
                && storeName.equals(StoreUtil.getInstance().getStore().getcStoreName()));
        return user;
    }

    /** A spec in the publish form's JSON: stock, then pairs of starting quantity and unit price. */
    protected static String spec(String name, int stock, double... tiers) {
        StringBuilder prices = new StringBuilder();
        for (int i = 0; i < tiers.length; i += 2) {
            prices.append(i == 0 ? "" : ",").append("{\"minQuantity\":").append((int) tiers[i])
                    .append(",\"unitPrice\":").append(tiers[i + 1]).append('}');
        }
        return "{\"sacleName\":\"" + name + "\",\"unitMeasure\":\"扎\",\"inventory\":" + stock
                + ",\"isBan\":0,\"priceList\":[" + prices + "]}";
    }

    /** Publishes a product of the signed-in seller with one picture, free postage; answers its id. */
    protected static int publish(String name, int category, String... specs) {
        HttpResult<?> result = post("productController/addProduct", MultipartBodyFactory.crete()
                .addString("c_full_name", name).addString("n_product_category", "" + category)
                .addString("n_is_postage", "1").addString("scaleList", "[" + String.join(",", specs) + "]")
                .addString("provice_id", "110000").addString("provice_name", "北京市")
                .addString("city_id", "110000").addString("city_name", "北京市")
                .addString("county_id", "110105").addString("county_name", "朝阳区")
                .addImage("product_image1", picture(0xcc3333).getPath()).build());
        int id = ((Number) ((Map<?, ?>) result.getObject()).get("id")).intValue();
        server.goods.review(id, true);
        return id;
    }

    /** A small PNG file of one colour. */
    protected static File picture(int rgb) {
        try {
            File file = File.createTempFile("picture", ".png");
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, rgb);
            ImageIO.write(image, "png", file);
            return file;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The row view at a position of a RecyclerView, after laying it out. */
    protected static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap a second after the last one: the app's click listeners skip taps that come faster. */
    protected static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Posts a form to the stand-in through the app's client as the signed-in user. */
    protected static HttpResult<?> post(String path, RequestBody body) {
        AtomicReference<String> answer = new AtomicReference<>();
        OkHttpUtil.request(ApiHost.getHost() + "hdmyb2b_server/" + path, body, new Callback() {
            public void onFailure(Call call, IOException e) {
                answer.set(e.toString());
            }

            public void onResponse(Call call, Response response) throws IOException {
                answer.set(response.body().string());
            }
        });
        waitFor(() -> answer.get() != null);
        HttpResult<?> result = OkHttpUtil.isSuccessful(answer.get());
        if (result == null || result.getCode() != 200) {
            throw new AssertionError(answer.get());
        }
        return result;
    }
}
