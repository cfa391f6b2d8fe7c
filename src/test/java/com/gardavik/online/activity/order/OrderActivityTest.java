/*
 * Covers the buyer's order list and the pages it opens: status tabs, search, details, shipment
 * tracking, and row actions that call the server. Orders are created through base-class helpers
 * and sometimes advanced to a later status. The tests then tap row buttons or confirm dialogs and
 * check both the list and the stored orders. Per the assertions, the tabs are indexed 0 all, 1 to
 * be paid, 2 to be shipped, 3 to be received and 4 completed.
 */
package com.gardavik.online.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.R;
import com.gardavik.online.constants.OrderApi;
import com.gardavik.ui.widget.CustomRefreshLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The buyer's purchase orders (E4 to E12): tabs by status, search, details, cancel, delete,
 * reminders, receipt, ordering again and shipments.
 */
public class OrderActivityTest extends OrderTestBase {

    /**
     * Creates a new service on each call.
     */
    static OrderApi api() {
        return OkHttpUtil.createService(OrderApi.class);
    }

    /**
     * Reads a TextView found by id inside the row at that position.
     */
    static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    @Test
    public void listsOrdersByStatusFiftyToAPage() throws Exception {
        market(13300000201L);
        // Fifty unpaid orders plus three advanced ones make 53, more than one page of 50.
        for (int i = 0; i < 50; i++) {
            order(1);
        }
        order(1, 1);
        order(1, 2);
        order(1, 3);
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class).setup();
        OrderActivity activity = controller.get();
        RecyclerView all = tab(activity, 0);
        // The newest order leads: the completed one, created last, is row 0, followed by the
        // others in reverse creation order.
        assertEquals("Completed", text(all, 0, R.id.tv_order_status));
        assertEquals("To be received", text(all, 1, R.id.tv_order_status));
        assertEquals("To be shipped", text(all, 2, R.id.tv_order_status));
        assertEquals("To be paid", text(all, 3, R.id.tv_order_status));
        assertEquals(50, all.getAdapter().getItemCount());
        ((CustomRefreshLayout) activity.findViewById(R.id.customRefreshLayout)).autoLoadMore();
        waitFor(() -> all.getAdapter().getItemCount() == 53);
        RecyclerView toShip = tab(activity, 2);
        assertEquals(1, toShip.getAdapter().getItemCount());
        assertEquals("红玫瑰", text(toShip, 0, R.id.tv_name));

        // Rotated: the restored tab still lists only the order to ship
        RecyclerView restored = tab(controller.recreate().get(), 2);
        assertEquals(1, restored.getAdapter().getItemCount());
        assertEquals("To be shipped", text(restored, 0, R.id.tv_order_status));
    }

    @Test
    public void searchesAsTheCodeHasIt() {
        // No market is needed, since the search page only edits and resets its own inputs.
        login("13300000211", "");
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        click(activity.findViewById(R.id.iv_search_order));
        OrderSearchActivity search = Robolectric.buildActivity(OrderSearchActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        EditText key = search.findViewById(R.id.ed_key_info);
        key.setText("红玫瑰");
        RecyclerView time = search.findViewById(R.id.rec_time_range);
        click(time.getChildAt(1));
        assertEquals("三个月内", selected(time));
        click(search.findViewById(R.id.tv_reset_data));
        assertEquals("", key.getText().toString());
        assertEquals("全部", selected(time));
    }

    /**
     * The chosen chip is the one whose text is opaque white; null is returned when none is.
     */
    static String selected(RecyclerView chips) {
        for (int i = 0; i < chips.getChildCount(); i++) {
            TextView chip = chips.getChildAt(i).findViewById(R.id.tv_text_content);
            if (chip.getCurrentTextColor() == 0xFFFFFFFF) {
                return chip.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void showsDetailsWithTheLatestShipmentAndCallsTheMerchant() throws Exception {
        market(13300000221L);
        // This order is in the to-be-received tab, and its shipment's carrier and number show once
        // the logistics frame becomes visible.
        int id = order(3, 2);
        chat(null);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        click(tab(activity, 3).getChildAt(0));
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> details.findViewById(R.id.fl_logistics).getVisibility() == View.VISIBLE);
        assertEquals("To be received", text(details, R.id.tv_order_status));
        assertEquals("顺丰速运:  SF1001", text(details, R.id.tv_logistics_name));
        assertTrue(text(details, R.id.tv_order_no).endsWith("" + id));
        // With CALL_PHONE granted, confirming the dialog starts a dial intent whose tel: data is
        // checked.
        shadowOf(details.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(details.findViewById(R.id.tv_call_phone));
        click(dialogView(details, R.id.tv_right));
        assertEquals("tel:075513300000221", shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void cancelsAnUnpaidOrderWithAReason() throws Exception {
        market(13300000231L);
        order(1);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        RecyclerView toPay = tab(activity, 1);
        click(row(toPay, 0, R.id.bt_cancel));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.picker_options1)).setValue(3);
        click(picker.findViewById(R.id.picker_submit));
        waitFor(() -> toPay.getAdapter().getItemCount() == 0);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(4, orders().get(0).getType());
        assertEquals("其它", orders().get(0).getsContent());
    }

    @Test
    public void deletesACancelledOrder() throws Exception {
        market(13300000241L);
        int id = order(1);
        // The order is cancelled through the API first, then deleted by confirming the dialog,
        // which removes it from both the server and the list.
        answer(api().cancelOrder("" + id, "其它"));
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        RecyclerView all = tab(activity, 0);
        click(row(all, 0, R.id.bt_delete));
        click(dialogView(activity, R.id.tv_right));
        waitFor(() -> all.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(orders().isEmpty());
    }

    @Test
    public void remindsTheSellerToShipOnlyWhileItWaits() throws Exception {
        market(13300000251L);
        order(1, 1);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // While the order waits to ship, the reminder succeeds and the seller gets a message
        // titled 买家提醒您发货. After shipping, the same tap gets the status-changed toast.
        click(row(tab(activity, 2), 0, R.id.bt_hint_delivered));
        waitFor(() -> "提醒成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject messages = post(seller, "messageContrller/getSalerOrderMsList", "PageNumber", "1", "PageSize", "10");
        assertEquals("买家提醒您发货", messages.getAsJsonObject("object").getAsJsonArray("salerOrderMsList")
                .get(0).getAsJsonObject().get("title").getAsString());
        ship(orders().get(0).getId());
        click(row(tab(activity, 2), 0, R.id.bt_hint_delivered));
        waitFor(() -> "订单状态已改变".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void confirmsReceipt() throws Exception {
        market(13300000261L);
        order(1, 2);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        RecyclerView toReceive = tab(activity, 3);
        // Confirming receipt sets type 3 and removes the row from the to-be-received tab.
        click(row(toReceive, 0, R.id.bt_confirm_received));
        click(dialogView(activity, R.id.tv_right));
        waitFor(() -> toReceive.getAdapter().getItemCount() == 0);
        assertEquals(3, orders().get(0).getType());
    }

    @Test
    public void confirmsReceiptFromAllOrdersAndKeepsItAsCompleted() throws Exception {
        market(13300000263L);
        order(1, 2);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        RecyclerView all = tab(activity, 0);
        click(row(all, 0, R.id.bt_confirm_received));
        click(dialogView(activity, R.id.tv_right));
        // In the all tab the row stays and now shows Completed.
        waitFor(() -> "Completed".equals(text(all, 0, R.id.tv_order_status)));
        assertEquals(1, all.getAdapter().getItemCount());
    }

    @Test
    public void ordersAgainAndOpensThePayment() throws Exception {
        market(13300000271L);
        order(4, 3);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // Ordering again creates a new unpaid order (type 0), and the payment page receives its id
        // and 40.00.
        click(row(tab(activity, 4), 0, R.id.bt_once_more));
        // The payment page starts only after a server call, so the test waits for the intent
        // before taking it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals("40.00", payment.getStringExtra("payMoney"));
        assertEquals("" + orders().get(0).getId(), payment.getStringExtra("orderId"));
        assertEquals(0, orders().get(0).getType());
    }

    @Test
    public void tracksTheShipments() throws Exception {
        market(13300000281L);
        order(1, 2);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        click(row(tab(activity, 3), 0, R.id.bt_logistics));
        LogisticsActivity logistics = Robolectric.buildActivity(LogisticsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView list = logistics.findViewById(R.id.data_recycler_view);
        // The tracking list shows one record for the shipped order.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("顺丰速运:  ", text(list, 0, R.id.tv_express_company_name));
        assertEquals("SF1001   |", text(list, 0, R.id.tv_express_odd_numbers));
    }
}
