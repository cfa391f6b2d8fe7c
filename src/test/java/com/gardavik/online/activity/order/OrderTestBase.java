package com.gardavik.online.activity.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.SignedInTestBase;
import com.gardavik.online.constants.OrderApi;
import com.gardavik.online.model.OrderEntity;
import com.gardavik.online.model.pay.OrderPayModel;
import com.gardavik.user.login.User;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.PaidByHand;

/**
 * Order tests: a seller whose store sells one spec (10 yuan each, 8 from 50 up, 100 in stock),
 * published through the stand-in, and a buyer with a delivery address, signed in last.
 */
public abstract class OrderTestBase extends SignedInTestBase {

    protected User seller;
    protected User buyer;
    protected int scaleId;
    protected String receiverId;

    /** Sends form fields to the stand-in as the user, outside the app; answers the envelope. */
    protected static JsonObject post(User user, String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.port() + "/hdmyb2b_server/" + path))
                .header("Token", server.accounts.byId(user.getUserId()).token)
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form.toString())).build();
        String body = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
        return JsonParser.parseString(body).getAsJsonObject();
    }

    /** The seller (phone n) with a store and the spec on sale, then the buyer (phone n + 1). */
    protected void market(long n) throws Exception {
        seller = login(String.valueOf(n), "");
        post(seller, "storeController/addStore", "c_store_name", "花店" + n, "c_link_phone", "0755" + n);
        JsonObject product = post(seller, "productController/addProduct", "c_full_name", "红玫瑰",
                "n_product_category", "111", "product_image1", "http://127.0.0.1/rose.png",
                "scaleList", "[{\"sacleName\":\"A级\",\"unitMeasure\":\"扎\",\"inventory\":100,"
                        + "\"priceList\":[{\"minQuantity\":1,\"unitPrice\":10},{\"minQuantity\":50,\"unitPrice\":8}]}]");
        int productId = product.getAsJsonObject("object").get("id").getAsInt();
        scaleId = ((Number) ((List<Map<String, Object>>) server.goods.product(productId).get("scaleList")).get(0).get("id")).intValue();
        buyer = login(String.valueOf(n + 1), "");
        receiverId = post(buyer, "receiverContrller/addReceiver", "consignee", "李四", "phone", "13812345678", "address", "花园路8号",
                "provinceName", "广东省", "cityName", "深圳市", "countyName", "南山区", "isDefault", "1")
                .getAsJsonObject("object").get("receiver_id").getAsString();
    }

    /** The signed-in buyer's orders, newest first. */
    protected static List<OrderEntity> orders() {
        Map<String, String> page = Map.of("PageNumber", "1", "PageSize", "50");
        return ((OrderEntity.AdapterListEntity) answer(OkHttpUtil.createService(OrderApi.class).getOrderList(page))).getList();
    }

    /** An order of the spec placed by the signed-in buyer for delivery; answers its id. */
    protected int order(int quantity) {
        Map<String, Object> body = Map.of("scale", List.of(Map.of("scale_id", scaleId, "scale_number", quantity)),
                "receiver_id", receiverId, "self_mention", "0", "coupon_code", "", "coupon_sort", "", "memo", "");
        return Integer.parseInt(((OrderPayModel) answer(OkHttpUtil.createService(OrderApi.class).addOrderByNow(body))).getOrderid());
    }
}
