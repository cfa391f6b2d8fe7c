/*
 * Builds a two-shop purchase list through the server and opens it in MainActivity's cart tab. The
 * tests then drive the row, shop and all check boxes, the spec dialog, row and batch deletes, the
 * call button and checkout. cart() is the shared setup and returns once the list shows five rows:
 * each shop's header followed by its items. Each test reads the total from tv_countPirce, and some
 * read the server's cart with getCartList to confirm what is left.
 */
package com.gardavik.online.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.online.R;
import com.gardavik.online.SellerTestBase;
import com.gardavik.online.activity.MainActivity;
import com.gardavik.online.activity.MainActivityTest;
import com.gardavik.online.activity.order.ConfirmOrderActivity;
import com.gardavik.online.adapter.CartAdapter;
import com.gardavik.online.constants.OrderApi;
import com.gardavik.online.model.cart.SKUEntity;
import com.gardavik.online.model.cart.ShopEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The purchase list tab: rows by shop, checks of a row, a shop and all, the total at the tier
 * price each quantity reaches, deleting, changing a row's spec and checking out.
 */
public class CartFragmentTest extends SellerTestBase {

    /** The ids of a product's specs, in the order published. */
    private static List<Integer> specs(int productId) {
        // Reads the stored product's scaleList and keeps each entry's id. Number is used so that
        // any numeric type in the map converts to int.
        List<Integer> ids = new ArrayList<>();
        for (Object spec : (List<?>) server.goods.product(productId).get("scaleList")) {
            ids.add(((Number) ((Map<?, ?>) spec).get("id")).intValue());
        }
        return ids;
    }

    /** Two shops' goods in a new buyer's purchase list: rose A x12 (tier 10+ at 8), rose B x2, lily x1. */
    private static MainActivity cart(String buyer) {
        // Each test passes its own suffix, so sellers and buyers differ between tests.
        seller("1371111" + buyer + "1", "Rose " + buyer);
        // Rose spec A costs 8 from 10 pieces and spec B costs 6. Lily spec A costs 20. These
        // prices give the totals checked below.
        List<Integer> rose = specs(publish("Cart rose", 111, spec("A", 100, 1, 10, 10, 8), spec("B", 50, 1, 6)));
        seller("1371111" + buyer + "2", "Lily " + buyer);
        List<Integer> lily = specs(publish("Cart lily", 121, spec("A", 100, 1, 20)));
        login("1371111" + buyer + "3", "");
        // The three specs go into the cart straight through the API, so the cart tab only has to
        // load them.
        answer(OkHttpUtil.createService(OrderApi.class).addByCart(Map.of("scale", List.of(
                Map.of("scale_id", "" + rose.get(0), "scale_number", "12"),
                Map.of("scale_id", "" + rose.get(1), "scale_number", "2"),
                Map.of("scale_id", "" + lily.get(0), "scale_number", "1")))));
        MainActivity main = MainActivityTest.main();
        main.findViewById(R.id.ll_cart).performClick();
        MainActivityTest.idle(100);
        RecyclerView list = main.findViewById(R.id.rv_cart);
        // Rows 0 and 3 are shop headers, rows 1 and 2 are rose A and rose B, and row 4 is the
        // lily.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        return main;
    }

    private static String total(MainActivity main) {
        return text(main.findViewById(R.id.tv_countPirce));
    }

    @Test
    public void totalsFollowTheChecksAtTierPricesAndCheckOut() {
        MainActivity main = cart("201");
        RecyclerView list = main.findViewById(R.id.rv_cart);
        assertEquals("Rose 201", text(row(list, 0).findViewById(R.id.tv_shop_name)));
        assertEquals("Cart rose", text(row(list, 1).findViewById(R.id.tv_name)));
        // Twelve pieces reach the tier, so rose A shows the tier price 8.
        assertEquals("￥8.00", text(row(list, 1).findViewById(R.id.tv_price)));
        assertEquals("Lily 201", text(row(list, 3).findViewById(R.id.tv_shop_name)));
        // Settle stays disabled while nothing is checked.
        assertFalse(main.findViewById(R.id.bt_settle).isEnabled());

        click(row(list, 1).findViewById(R.id.cb_sku));
        // Rose A alone: 12 × 8 = 96.00.
        assertEquals("96.00", total(main));
        click(row(list, 0).findViewById(R.id.cb_shop));
        // Checking the shop adds rose B, 2 × 6 = 12, for 108.00. All stays unchecked while the
        // lily is not checked.
        assertEquals("108.00", total(main));
        assertTrue(((CheckBox) row(list, 2).findViewById(R.id.cb_sku)).isChecked());
        assertFalse(((CheckBox) main.findViewById(R.id.cb_all)).isChecked());
        click(row(list, 4).findViewById(R.id.cb_sku));
        // Adding the lily, 1 × 20, makes 128.00. Every row is now checked, so the all box turns
        // on.
        assertEquals("128.00", total(main));
        assertTrue(((CheckBox) main.findViewById(R.id.cb_all)).isChecked());
        click(main.findViewById(R.id.cb_all));
        assertEquals("0.00", total(main));
        // Unchecking all zeroes the total, and the second click checks everything again for
        // checkout.
        click(main.findViewById(R.id.cb_all));

        click(main.findViewById(R.id.bt_settle));
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // The total travels as the float extra tp, and delta 0 requires exactly 128.
        assertEquals(128f, order.getFloatExtra("tp", 0), 0);
        List<?> shops = (List<?>) order.getSerializableExtra("buy_list");
        assertEquals(2, shops.size());
        // buy_list holds one ShopEntity per shop, and the rose shop carries both of its specs.
        assertEquals(2, ((ShopEntity) shops.get(0)).skuEntityList.size());

        // The permission is granted first, so the confirmed call can start ACTION_CALL to the rose
        // shop's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(row(list, 0).findViewById(R.id.tv_call_phone));
        click(dialogView(main, R.id.tv_right));
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13711112011", call.getDataString());
    }

    @Test
    public void changesASpecAndDeletesRows() {
        MainActivity main = cart("202");
        RecyclerView list = main.findViewById(R.id.rv_cart);
        // rose B becomes rose A, which is already the row above: the two rows become one
        click(row(list, 2).findViewById(R.id.tv_specs));
        RecyclerView specs = (RecyclerView) dialogView(main, R.id.rec_data_list);
        click(row(specs, 0));
        click(dialogView(main, R.id.tv_confirm));
        // The two rose rows merge into one, so the list drops from 5 rows to 4.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("A", text(row(list, 1).findViewById(R.id.tv_specs)));

        // After the merge, row 3 is the lily, its shop's only item, so its header goes too and 2
        // rows remain.
        click(row(list, 3).findViewById(R.id.tv_delete));
        click(dialogView(main, R.id.tv_right));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Edit mode offers batch delete. Checking the rose shop and confirming removes its rows
        // and empties the list.
        click(main.findViewById(R.id.tv_edit));
        click(row(list, 0).findViewById(R.id.cb_shop));
        click(main.findViewById(R.id.bt_delete));
        click(dialogView(main, R.id.tv_right));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        SKUEntity.AdapterListEntity left = (SKUEntity.AdapterListEntity) answer(OkHttpUtil.createService(OrderApi.class).getCartList(100, 1));
        assertEquals(1, left.getListMap().size());
    }

    @Test
    public void batchDeleteAfterACancelledRowDeleteRemovesTheCheckedRows() {
        MainActivity main = cart("204");
        RecyclerView list = main.findViewById(R.id.rv_cart);
        click(row(list, 2).findViewById(R.id.tv_delete));
        // tv_left cancels the row delete, so all five rows stay.
        click(dialogView(main, R.id.tv_left));
        click(main.findViewById(R.id.tv_edit));
        // Row 3 is the lily shop's header, so only the lily is checked for the batch delete.
        click(row(list, 3).findViewById(R.id.cb_shop));
        click(main.findViewById(R.id.bt_delete));
        click(dialogView(main, R.id.tv_right));
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Only the lily shop is removed. Both rose rows stay with B last, so the cancelled delete
        // of row 2 removed nothing.
        assertEquals("B", text(row(list, 2).findViewById(R.id.tv_specs)));
        SKUEntity.AdapterListEntity left = (SKUEntity.AdapterListEntity) answer(OkHttpUtil.createService(OrderApi.class).getCartList(100, 1));
        assertEquals(1, left.getListMap().size());
    }

    @Test
    public void checksStayAfterTheListReloads() {
        MainActivity main = cart("203");
        RecyclerView list = main.findViewById(R.id.rv_cart);
        // Only the lily is checked: 1 × 20 = 20.00.
        click(row(list, 4).findViewById(R.id.cb_sku));
        assertEquals("20.00", total(main));
        // a purchase elsewhere asks the list to reload when it shows again
        SharePreferenceUtil.setBoolean("isRefreshCart", true);
        List<?> rows = ((CartAdapter) list.getAdapter()).getDataList();
        // The adapter's row list and the lily row object are kept, so the wait can tell when the
        // reload has replaced the rows with new objects.
        Object before = rows.get(4);
        // Going home and back shows the cart again, and the flag makes it reload.
        main.goHome();
        main.findViewById(R.id.ll_cart).performClick();
        waitFor(() -> rows.size() == 5 && rows.get(4) != before);
        // The check and the total carry over to the new row objects.
        assertTrue(((CheckBox) row(list, 4).findViewById(R.id.cb_sku)).isChecked());
        assertEquals("20.00", total(main));
    }
}
