/*
 * Tests the product details screen with products published through GoodsTestBase by one seller
 * phone and viewed by another signed-in phone. open builds the activity for a product id and
 * returns only once the name has loaded. The tests check what the page shows and that favourites
 * persist, and they follow the shop, chat and call entries. They also cover the spec dialog's tier
 * prices, add to cart, buy now, and the limit on a fixed-quantity spec. Further tests cover the
 * full-screen picture viewer, off-shelf and missing products, and taps made while signed out.
 */
package com.gardavik.online.activity.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.GoodsTestBase;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.order.ConfirmOrderActivity;
import com.gardavik.online.activity.shop.FineShopDetailsActivity;
import com.gardavik.online.constants.GoodsApi;
import com.gardavik.online.constants.OrderApi;
import com.gardavik.online.model.cart.SKUEntity;
import com.gardavik.online.module.ease.chat.ChatActivity;
import com.gardavik.user.login.LoginStatus;
import com.gardavik.user.login.UserManager;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * Product details: what the page shows, favourites, and the shop, chat and call entries.
 */
public class GoodsDetailsActivityTest extends GoodsTestBase {

    /**
     * The product id goes in as a string extra, and the wait means every page returned has its
     * details filled in.
     */
    static GoodsDetailsActivity open(int productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class)
                .putExtra(GoodsDetailsActivity.KEY_PRODUCT_ID, "" + productId);
        GoodsDetailsActivity activity = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        waitFor(() -> text(activity, R.id.tv_product_name).length() > 0);
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProductAndKeepsItAsAFavourite() {
        int id = publish("13600000001", "红玫瑰A级", 111, 1, spec("10枝", 200, 1, 30, 10, 25), spec("20枝", 50, 5, 55));
        login("13600000002");
        GoodsDetailsActivity page = open(id);
        assertEquals("红玫瑰A级", text(page, R.id.tv_product_name));
        // The page shows two prices, one from each spec of this product.
        assertEquals("￥25.00", text(page, R.id.tv_price1));
        assertEquals("￥55.00", text(page, R.id.tv_price2));
        assertEquals("1扎起批", text(page, R.id.tv_minnum));
        // The shop name is "店" followed by the seller's phone.
        assertEquals("店13600000001", text(page, R.id.riv_shopping_name));
        assertEquals("广东省 广州市 天河区", text(page, R.id.tv_send_address));
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rec_goods_scale)).getAdapter().getItemCount());
        assertEquals(List.of("产地: 云南", "花色: 红色"), names(page.findViewById(R.id.rv_goods_parameter), R.id.tv_paramter));
        assertEquals("红玫瑰A级，产地直发", text(page, R.id.tv_goods_detail_describe));

        click(page.findViewById(R.id.ll_collect));
        waitFor(() -> page.findViewById(R.id.iv_collect).isSelected());
        // A second page built with open reads the favourite from the server, so its selected state
        // shows that the favourite was saved.
        assertTrue(open(id).findViewById(R.id.iv_collect).isSelected());
        click(page.findViewById(R.id.ll_collect));
        waitFor(() -> !page.findViewById(R.id.iv_collect).isSelected());
        assertFalse(open(id).findViewById(R.id.iv_collect).isSelected());
        // a boutique product (seeded, id 2) is named with its note
        assertEquals("兰花专用有机肥(Such goods are not refundable)", text(open(2), R.id.tv_product_name));
    }

    @Test
    public void opensTheShopTheChatAndTheCall() {
        int id = publish("13600000003", "白玫瑰", 112, 0, spec("10枝", 100, 1, 20));
        login("13600000004");
        GoodsDetailsActivity page = open(id);

        // The shop entry starts FineShopDetailsActivity; building it from the captured intent
        // checks that the store loads and stays open.
        click(page.findViewById(R.id.bt_join_shop));
        Intent shop = shadowOf(page).getNextStartedActivity();
        assertEquals(FineShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        FineShopDetailsActivity store = Robolectric.buildActivity(FineShopDetailsActivity.class, shop).setup().get();
        RecyclerView goods = store.findViewById(R.id.rec_data_list);
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 2); // the store header, then its product
        assertFalse(store.isFinishing());

        click(page.findViewById(R.id.ll_call_mes));
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen opens for this seller without finishing at once.
        assertFalse(Robolectric.buildActivity(ChatActivity.class, chat).setup().get().isFinishing());

        // With CALL_PHONE granted, confirming the dialog's right button starts ACTION_CALL to the
        // seller's phone.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(page.findViewById(R.id.ll_call_phone));
        click(dialogView(page, R.id.tv_right));
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13600000003", call.getDataString());
    }

    @Test
    public void addsToThePurchaseListAndBuysNowAtTheTierPrices() {
        int id = publish("13600000005", "香水百合", 121, 1, spec("5枝", 200, 1, 30, 10, 25), spec("10枝", 50, 5, 55));
        login("13600000006");
        GoodsDetailsActivity page = open(id);
        // Add to cart opens a dialog with one row per spec.
        click(page.findViewById(R.id.tv_add_cart));
        RecyclerView specs = dialogView(page, R.id.rec_data_list);
        EditText first = row(specs, 0).findViewById(R.id.ed_amount_am);
        first.requestFocus();
        first.setText("12");
        // One tap on row 1's plus gives that row 5, the quantity later found in the cart.
        click(row(specs, 1).findViewById(R.id.tv_add_am));
        assertEquals("Unit price:￥25.00", ((TextView) row(specs, 0).findViewById(R.id.tv_price_number)).getText().toString());
        // At quantity 12 row 0's unit price is 25.00, so the total is 12 × 25.00 + 5 × 55.00 = 300
        // + 275 = 575.
        assertEquals("￥575.0", ((TextView) dialogView(page, R.id.tv_total_price)).getText().toString());
        click(dialogView(page, R.id.tv_add_cart));
        // The add request is asynchronous, so the test waits for its success toast.
        waitFor(() -> "已加入采购单".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, List<SKUEntity>> cart = ((SKUEntity.AdapterListEntity) answer(
                OkHttpUtil.createService(OrderApi.class).getCartList(20, 1))).getListMap();
        // The cart comes back grouped in a map; this buyer's rows are all in its first group, in
        // spec order.
        List<SKUEntity> rows = cart.values().iterator().next();
        assertEquals(2, rows.size());
        assertEquals("12 25.00 5 55.00", rows.get(0).getQuantityCount() + " " + rows.get(0).getRealPrice()
                + " " + rows.get(1).getQuantityCount() + " " + rows.get(1).getRealPrice());

        click(page.findViewById(R.id.tv_must_buy));
        // Buy now opens a new dialog, so its spec list is looked up again.
        specs = dialogView(page, R.id.rec_data_list);
        click(row(specs, 0).findViewById(R.id.tv_add_am));
        click(dialogView(page, R.id.tv_must_buy));
        Intent confirm = shadowOf(page).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        // One unit of the first spec gives a total of 30, passed as the float extra "tp" to the
        // order confirmation screen.
        assertEquals(30, confirm.getFloatExtra("tp", 0), 0);
        assertFalse(Robolectric.buildActivity(ConfirmOrderActivity.class, confirm).setup().get().isFinishing());
    }

    @Test
    public void aFixedQuantitySpecTakesNoMoreThanItsQuantity() {
        int id = publish("13600000191", "整箱玫瑰", 111, 1, spec("整箱", 5, 5, 30));
        login("13600000192");
        GoodsDetailsActivity page = open(id);
        click(page.findViewById(R.id.tv_add_cart));
        RecyclerView specs = dialogView(page, R.id.rec_data_list);
        EditText count = row(specs, 0).findViewById(R.id.ed_amount_am);
        // Plus and then minus leave the field empty, with only its hint showing 0.
        click(row(specs, 0).findViewById(R.id.tv_add_am));
        click(row(specs, 0).findViewById(R.id.tv_minus_am));
        assertEquals("", count.getText().toString());
        assertEquals("0", count.getHint().toString());

        count.requestFocus();
        // Typing 8 is cut back to 5 at once, and 5 is what reaches the cart.
        count.setText("8");
        assertEquals("5", count.getText().toString());
        click(dialogView(page, R.id.tv_add_cart));
        waitFor(() -> "已加入采购单".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, List<SKUEntity>> cart = ((SKUEntity.AdapterListEntity) answer(
                OkHttpUtil.createService(OrderApi.class).getCartList(20, 1))).getListMap();
        assertEquals(5, cart.values().iterator().next().get(0).getQuantityCount());
    }

    @Test
    public void showsATappedPictureFullScreen() {
        int id = publish("13600000007", "绿萝", 211, 0, spec("小盆", 30, 1, 8));
        GoodsDetailsActivity page = open(id);
        // Waits until mBitmapList holds both pictures, so that the banner and the viewer have
        // images to show.
        waitFor(() -> GoodsDetailsActivity.mBitmapList.size() == 2 && GoodsDetailsActivity.mBitmapList.get(1) != null);
        Banner<?, ?> banner = page.findViewById(R.id.mBanner);
        banner.setCurrentItem(2, false); // the second picture, after the loop's copy of the last
        RecyclerView slides = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // Adapter row 2 is the second picture, which the viewer receives as position 1, counted
        // from zero.
        click(row(slides, 2));
        Intent see = shadowOf(page).getNextStartedActivity();
        assertEquals(1, see.getIntExtra("position", -1));
        BitmapSeeActivity viewer = Robolectric.buildActivity(BitmapSeeActivity.class, see).setup().get();
        // Advancing the main looper by one second lets the viewer finish setting up, after which
        // its gallery is fully opaque.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(R.id.lgaller_image)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1f, viewer.findViewById(R.id.lgaller_image).getAlpha(), 0);
        click(viewer.findViewById(R.id.iv_return));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void offShelfGoodsCannotBeBoughtAndMissingGoodsClose() {
        int id = publish("13600000008", "下架玫瑰", 111, 1, spec("10枝", 100, 5, 30));
        login("13600000009");
        GoodsDetailsActivity page = open(id);
        click(page.findViewById(R.id.tv_add_cart));
        RecyclerView specs = dialogView(page, R.id.rec_data_list);
        EditText count = row(specs, 0).findViewById(R.id.ed_amount_am);
        count.requestFocus();
        // 3 is below what the spec allows, so the tap is refused on the device with a toast; the
        // count is then raised to 5.
        count.setText("3");
        click(dialogView(page, R.id.tv_add_cart));
        assertEquals("商品购买数量得大于起批量", ShadowToast.getTextOfLatestToast());
        count.setText("5");
        // Meanwhile the seller takes the product off the shelf.
        login("13600000008");
        // The seller's own sign-in takes the product off the shelf; the buyer signs in again
        // before the dialog, still open, is tapped.
        answer(OkHttpUtil.createService(GoodsApi.class).updateDownTable("" + id));
        login("13600000009");
        // The server now refuses the add, and its message is shown as a toast.
        click(dialogView(page, R.id.tv_add_cart));
        waitFor(() -> "商品不存在或已下架".equals(ShadowToast.getTextOfLatestToast()));

        GoodsDetailsActivity again = open(id);
        // Reopened off the shelf, the page hides add to cart and labels the product Off shelf.
        assertEquals(View.GONE, again.findViewById(R.id.tv_add_cart).getVisibility());
        assertEquals("Off shelf", text(again, R.id.tv_other_type));

        Intent missing = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class)
                .putExtra(GoodsDetailsActivity.KEY_PRODUCT_ID, "999999");
        // For an id the server does not know, the page shows a toast and finishes itself.
        GoodsDetailsActivity gone = Robolectric.buildActivity(GoodsDetailsActivity.class, missing).setup().get();
        waitFor(gone::isFinishing);
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedOutTapsOnFavouriteAndBuyOpenTheLoginPage() {
        int id = publish("13600000010", "登录玫瑰", 111, 1, spec("10枝", 100, 1, 30));
        // Signs out before opening the page, so the page loads without a user.
        UserManager.getInstance().logout(LoginStatus.LOGOUT_EXIT);
        GoodsDetailsActivity page = open(id);
        click(page.findViewById(R.id.ll_collect));
        // Each tap only starts LoginActivity, and the favourite stays unselected.
        assertEquals(LoginActivity.class.getName(), shadowOf(page.getApplication()).getNextStartedActivity().getComponent().getClassName());
        click(page.findViewById(R.id.tv_must_buy));
        assertEquals(LoginActivity.class.getName(), shadowOf(page.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(page.findViewById(R.id.iv_collect).isSelected());
    }
}
