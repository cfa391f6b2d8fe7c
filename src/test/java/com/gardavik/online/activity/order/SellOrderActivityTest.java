/*
 * Works the seller's order list and the screens it opens against the test server. Each test calls
 * market with its own phone number, so sellers, buyers and orders never mix between tests. The
 * buyer's orders are placed through the app's API while the buyer is signed in; then the app signs
 * in as the seller and opens SellOrderActivity. Follow-up screens are built from the intent the
 * list started. Outcomes are checked in views, toasts and direct posts to the server as seller or
 * buyer.
 */
package com.gardavik.online.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.module.ease.chat.ChatActivity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The seller's supply orders (E16 to E18 and the seller's side of E6 to E9): tabs, details and
 * chat with the buyer, cancel, delete, reminder, shipping with photos, changing the price.
 */
public class SellOrderActivityTest extends OrderTestBase {

    /**
     * market leaves the buyer signed in, so the seller signs in again before the list loads the
     * seller's side.
     */
    SellOrderActivity open() {
        asSeller();
        return Robolectric.buildActivity(SellOrderActivity.class).setup().get();
    }

    @Test
    public void listsSupplyOrdersByStatus() throws Exception {
        market(13300000301L);
        // One order in each state from 0 to 3, created in that order, so the completed one is
        // newest.
        order(1);
        order(1, 1);
        order(1, 2);
        order(1, 3);
        asSeller();
        // The controller is kept so the activity can be recreated at the end.
        ActivityController<SellOrderActivity> controller = Robolectric.buildActivity(SellOrderActivity.class).setup();
        SellOrderActivity activity = controller.get();
        RecyclerView all = tab(activity, 0);
        assertEquals(4, all.getAdapter().getItemCount());
        // Rows run newest first: row 0 is the completed order, and row 3 is the unpaid one created
        // first.
        assertEquals("Completed", OrderActivityTest.text(all, 0, R.id.tv_order_status));
        assertEquals("To be paid", OrderActivityTest.text(all, 3, R.id.tv_order_status));
        // Tab 1 holds only the paid, unshipped order; tab 2 holds the shipped one, which the
        // seller sees as To be received.
        assertEquals(1, tab(activity, 1).getAdapter().getItemCount());
        assertEquals("To be received", OrderActivityTest.text(tab(activity, 2), 0, R.id.tv_order_status));

        // Rotated: the restored tab still lists only the order to receive
        RecyclerView restored = tab(controller.recreate().get(), 2);
        // recreate() builds a new activity, and tab() selects tab 2 in it and waits for its first
        // answer.
        assertEquals(1, restored.getAdapter().getItemCount());
        assertEquals("To be received", OrderActivityTest.text(restored, 0, R.id.tv_order_status));
    }

    @Test
    public void showsDetailsAndChatsWithTheBuyer() throws Exception {
        market(13300000311L);
        order(2, 1);
        SellOrderActivity activity = open();
        click(tab(activity, 1).getChildAt(0));
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("To be shipped", text(details, R.id.tv_order_status));
        // The buyer's phone is 13300000311 + 1 = 13300000312, and the expected name carries its
        // last four digits.
        assertEquals("用户0312", text(details, R.id.tv_shop_name));
        // The chat client is signed in as the seller, and the test waits for tv_order_action to
        // show before clicking tv_call_phone, which starts ChatActivity.
        chat(seller);
        waitFor(() -> details.findViewById(R.id.tv_order_action).getVisibility() == View.VISIBLE);
        click(details.findViewById(R.id.tv_call_phone));
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Signs the chat client out so later tests start with no chat session.
        chat(null);
    }

    @Test
    public void cancelsRemindsAndDeletesForItsOwnSide() throws Exception {
        market(13300000321L);
        order(1);
        SellOrderActivity activity = open();
        RecyclerView all = tab(activity, 0);
        // The reminder reaches the buyer's message list, which is read back by posting as the
        // buyer.
        click(row(all, 0, R.id.bt_hint_buy_pay));
        waitFor(() -> "提醒成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject messages = post(buyer, "messageContrller/getBuyerOrderMsList", "PageNumber", "1", "PageSize", "10");
        assertEquals("卖家提醒您付款", messages.getAsJsonObject("object").getAsJsonArray("buyerOrderMsList")
                .get(0).getAsJsonObject().get("title").getAsString());

        click(row(all, 0, R.id.bt_cancel));
        // Picks the first cancel reason on the first wheel; the buyer later sees it as the order's
        // sContent.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.picker_options1)).setValue(0);
        click(picker.findViewById(R.id.picker_submit));
        waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        // The cancelled order stays in the list with its new status.
        assertEquals("Cancelled", OrderActivityTest.text(all, 0, R.id.tv_order_status));

        click(row(all, 0, R.id.bt_delete));
        click(dialogView(activity, R.id.tv_right));
        waitFor(() -> all.getAdapter().getItemCount() == 0);
        // Deleting removes the order only from the seller's side: signed in as the buyer (phone +
        // 1), the order is still there with the seller's reason.
        buyer = login(String.valueOf(sellerPhone + 1), "");
        assertEquals("卖家缺货", orders().get(0).getsContent());
    }

    /** The shipping page of the order to ship, with one express entry filled in with photos. */
    DeliveredActivity shipping(SellOrderActivity activity) throws Exception {
        // Tab 1 lists the paid order, and its ship button starts DeliveredActivity.
        click(row(tab(activity, 1), 0, R.id.bt_go_delivered));
        DeliveredActivity page = Robolectric.buildActivity(DeliveredActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView entries = page.findViewById(R.id.rv_logistics);
        View entry = entries.getChildAt(0);
        ((EditText) entry.findViewById(R.id.et_logistics_company_value)).setText("顺丰速运");
        ((EditText) entry.findViewById(R.id.et_logistics_sn_value)).setText("SF2002");
        // Clicking the first image cell opens the gallery; the test then calls its listener with
        // one file, as a pick would.
        click(((RecyclerView) entry.findViewById(R.id.rv_product_images)).getChildAt(0));
        PictureSelectionConfig.listener.onResult(List.of(picture("goods.png")));
        // A goods photo alone is not enough: the button also waits for the waybill photo.
        assertFalse(page.findViewById(R.id.tv_confirm_deliver_goods).isEnabled());
        Thread.sleep(1000); // the gallery takes no second opening within a moment of the first, by the wall clock
        click(((RecyclerView) entry.findViewById(R.id.rv_logistics_images)).getChildAt(0));
        PictureSelectionConfig.listener.onResult(List.of(picture("waybill.png")));
        assertTrue(page.findViewById(R.id.tv_confirm_deliver_goods).isEnabled());
        return page;
    }

    @Test
    public void shipsWithPhotos() throws Exception {
        market(13300000331L);
        int id = order(1, 1);
        DeliveredActivity page = shipping(open());
        click(page.findViewById(R.id.tv_confirm_deliver_goods));
        waitFor(page::isFinishing);
        // The loading dialog shown while shipping is closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        JsonObject shipment = post(seller, "sellerOrderController/sellerSelectLogistics", "id", "" + id)
                .getAsJsonObject("object").getAsJsonArray("orderLogisticList").get(0).getAsJsonObject();
        assertEquals("SF2002", shipment.get("logisticsNo").getAsString());
        // Both photos were uploaded and stored with the shipment.
        assertTrue(shipment.has("goodsPicture1") && shipment.has("logisticsDocumentPic1"));
    }

    @Test
    public void hidesTheLoadingDialogWhenTheServerCannotBeReached() throws Exception {
        market(13300000341L);
        order(1, 1);
        DeliveredActivity page = shipping(open());
        String host = System.getProperty("api.host");
        // Nothing listens on port 1, so the shipping request fails; the previous host is put back
        // in finally so later tests reach the server.
        System.setProperty("api.host", "http://127.0.0.1:1/");
        try {
            click(page.findViewById(R.id.tv_confirm_deliver_goods));
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("api.host", host);
        }
        // On failure the page stays open for another try.
        assertFalse(page.isFinishing());
    }

    @Test
    public void changesThePriceAsTheCodeHasIt() throws Exception {
        market(13300000351L);
        // Three at 10 each gives 30.00.
        order(3);
        SellOrderActivity activity = open();
        click(row(tab(activity, 0), 0, R.id.bt_change_price));
        ChangePriceActivity page = Robolectric.buildActivity(ChangePriceActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("￥30.00", text(page, R.id.tv_sum_price_type));
        ((EditText) page.findViewById(R.id.et_sum_price_change)).setText("25");
        // The difference is 30 − 25 = 5.00, and the label adds it as a second line.
        assertEquals("5.00", text(page, R.id.et_sum_price_diff));
        assertEquals("￥30.00\n-￥5.00", text(page, R.id.tv_sum_price_type));
        assertEquals("25.00", text(page, R.id.tv_sum_price));
    }
}
