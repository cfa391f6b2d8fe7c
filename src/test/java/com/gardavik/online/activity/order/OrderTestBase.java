package com.gardavik.online.activity.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.R;
import com.gardavik.online.SignedInTestBase;
import com.gardavik.online.constants.OrderApi;
import com.gardavik.online.model.OrderEntity;
import com.gardavik.online.model.ProductEntity;
import com.gardavik.online.model.cart.ShopEntity;
import com.gardavik.online.model.pay.OrderPayModel;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.user.login.User;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.PaidByHand;

/**
 * Order tests: a seller whose store sells a product with two specs (A级: 10 yuan each, 8 from 50
 * up; B级: 6 yuan; 100 of each in stock), published through the stand-in, and a buyer with a
 * delivery address, signed in last.
 */
public abstract class OrderTestBase extends SignedInTestBase {

    protected long sellerPhone;
    protected User seller;
    protected User buyer;
    protected int scaleId;
    protected int otherScaleId;
    protected String receiverId;

    /** Opens the confirm page the way the goods page and the purchase list do, from an activity. */
    protected static ConfirmOrderActivity open(ShopEntity shop, float total) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmOrderActivity.startActivity(from, new ArrayList<>(List.of(shop)), total);
        return Robolectric.buildActivity(ConfirmOrderActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Buy-now on the goods page: the spec at its tier price. */
    protected ConfirmOrderActivity buyNow(int quantity, float price) {
        ProductEntity line = new ProductEntity();
        line.setId(scaleId);
        line.setBuyCount(quantity);
        line.setdPrice(price);
        ShopEntity shop = new ShopEntity();
        shop.productEntityList = List.of(line);
        return open(shop, quantity * price);
    }

    protected static Intent pay(ConfirmOrderActivity activity) {
        waitFor(() -> activity.findViewById(R.id.tv_immediate_payment).isEnabled());
        activity.findViewById(R.id.tv_immediate_payment).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Signs the chat client in as the user, or out for null. */
    protected static void chat(User user) {
        EMClient.getInstance().logout(true, IGNORE);
        if (user != null) {
            EMClient.getInstance().login(user.getHxID(), user.getHxPsd(), IGNORE);
        }
    }

    /** A picture that the gallery hands back. */
    protected static LocalMedia picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        media.setCompressPath(file.getPath());
        media.setMimeType("image/png");
        return media;
    }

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

    /** The seller (phone n) with a store and the product on sale, then the buyer (phone n + 1). */
    protected void market(long n) throws Exception {
        sellerPhone = n;
        seller = login(String.valueOf(n), "");
        post(seller, "storeController/addStore", "c_store_name", "花店" + n, "c_link_phone", "0755" + n);
        JsonObject product = post(seller, "productController/addProduct", "c_full_name", "红玫瑰",
                "n_product_category", "111", "product_image1", "http://127.0.0.1/rose.png",
                "scaleList", "[{\"sacleName\":\"A级\",\"unitMeasure\":\"扎\",\"inventory\":100,"
                        + "\"priceList\":[{\"minQuantity\":1,\"unitPrice\":10},{\"minQuantity\":50,\"unitPrice\":8}]},"
                        + "{\"sacleName\":\"B级\",\"unitMeasure\":\"扎\",\"inventory\":100,\"priceList\":[{\"minQuantity\":1,\"unitPrice\":6}]}]");
        int productId = product.getAsJsonObject("object").get("id").getAsInt();
        server.goods.review(productId, true);
        List<Map<String, Object>> scales = (List<Map<String, Object>>) server.goods.product(productId).get("scaleList");
        scaleId = ((Number) scales.get(0).get("id")).intValue();
        otherScaleId = ((Number) scales.get(1).get("id")).intValue();
        buyer = login(String.valueOf(n + 1), "");
        receiverId = post(buyer, "receiverContrller/addReceiver", "consignee", "李四", "phone", "13812345678", "address", "花园路8号",
                "provinceName", "广东省", "cityName", "深圳市", "countyName", "南山区", "isDefault", "1")
                .getAsJsonObject("object").get("receiver_id").getAsString();
    }

    /** The seller ships the order by express, outside the app. */
    protected void ship(int orderId) throws Exception {
        post(seller, "sellerOrderController/sellerDeliverGoods", "id", "" + orderId, "type", "1",
                "logistics_company", "顺丰速运", "logistics_No", "SF1001", "contact_phone", "13900001111", "note", "易碎");
    }

    /** An order of the spec in the state asked: 0 unpaid, 1 paid, 2 shipped, 3 received. */
    protected int order(int quantity, int state) throws Exception {
        return advance(order(quantity), state);
    }

    /** Brings the signed-in buyer's unpaid order to the state (as order's) and answers its id. */
    protected int advance(int id, int state) throws Exception {
        if (state > 0) {
            PaidByHand.pay(server, id);
        }
        if (state > 1) {
            ship(id);
        }
        if (state > 2) {
            answer(OkHttpUtil.createService(OrderApi.class).confirmReceipt("" + id));
        }
        return id;
    }

    /** Signs the app in as the seller again. */
    protected void asSeller() {
        seller = login(String.valueOf(sellerPhone), "");
    }

    /** The list of the order tab that shows now, once its first answer has come. */
    protected static RecyclerView tab(FragmentActivity activity, int index) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.isResumed()) {
                RecyclerView list = fragment.requireView().findViewById(R.id.mRecyclerView);
                waitFor(() -> list.getChildCount() > 0 || fragment.requireView().findViewById(R.id.tv_load_empty) != null);
                return list;
            }
        }
        throw new AssertionError("no tab shows");
    }

    /** A row of the list, scrolled into sight. */
    protected static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A view of a row of the list, scrolled into sight. */
    protected static <V extends View> V row(RecyclerView list, int position, int id) {
        return item(list, position).findViewById(id);
    }

    /** The signed-in buyer's orders, newest first. */
    protected static List<OrderEntity> orders() {
        Map<String, String> page = Map.of("PageNumber", "1", "PageSize", "50");
        return ((OrderEntity.AdapterListEntity) answer(OkHttpUtil.createService(OrderApi.class).getOrderList(page))).getList();
    }

    /** An order of the spec placed by the signed-in buyer for delivery; answers its id. */
    protected int order(int quantity) {
        return order(List.of(Map.of("scale_id", scaleId, "scale_number", quantity)));
    }

    /** An order of the lines (scale_id, scale_number) placed by the signed-in buyer for delivery. */
    protected int order(List<Map<String, Object>> lines) {
        Map<String, Object> body = Map.of("scale", lines,
                "receiver_id", receiverId, "self_mention", "0", "coupon_code", "", "coupon_sort", "", "memo", "");
        return Integer.parseInt(((OrderPayModel) answer(OkHttpUtil.createService(OrderApi.class).addOrderByNow(body))).getOrderid());
    }
}
