/*
 * Each test builds a market with a buyer and a seller, then opens the confirm page through buyNow
 * or, for the purchase list, through open with a shop built from the cart, and pays through pay.
 * It then reads the buyer's orders, coupons and stock from the server and compares them with the
 * amount the page sent to the payment page. The scale under test starts with 100 in stock, as the
 * refused order shows.
 */
package com.gardavik.online.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.R;
import com.gardavik.online.constants.OrderApi;
import com.gardavik.online.model.OrderEntity;
import com.gardavik.online.model.cart.SKUEntity;
import com.gardavik.online.model.cart.ShopEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * Confirming an order (E1): address or self-pickup, coupon, full reduction, memo; bought now or
 * from the purchase list.
 */
public class ConfirmOrderActivityTest extends OrderTestBase {

    @Test
    public void placesABuyNowOrderWithAMemoToTheDefaultAddress() throws Exception {
        market(13300000001L);
        // Three units leave 97 of the 100 in stock and give a pay amount of 30.0.
        ConfirmOrderActivity activity = buyNow(3, 10);
        // the address and the coupon and full-reduction check come in two answers
        waitFor(() -> !text(activity, R.id.tv_name).isEmpty() && !text(activity, R.id.tv_amount_money).isEmpty());
        // The full-reduction row stays hidden because no reduction applies at this total.
        assertEquals(View.GONE, activity.findViewById(R.id.con_full_reduction).getVisibility());
        assertEquals("广东省深圳市南山区花园路8号", text(activity, R.id.tv_address));
        RecyclerView shops = activity.findViewById(R.id.rv_list);
        ((EditText) shops.getChildAt(0).findViewById(R.id.et_memo)).setText("上午送到");
        Intent payment = pay(activity);
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("30.0", payment.getStringExtra("payMoney"));
        OrderEntity order = orders().get(0);
        assertEquals(payment.getStringExtra("orderId"), "" + order.getId());
        assertEquals(0, order.getType());
        assertEquals("李四", order.getConsignee());
        assertEquals("上午送到", order.getMemo());
        assertEquals(30, order.getAmountPaid(), 0);
        // Stock is taken when the order is placed, before any payment.
        assertEquals(97, ((Number) server.goods.scale(scaleId).get("inventory")).intValue());
    }

    @Test
    public void takesTheChosenCouponAndTheFullReductionOff() throws Exception {
        market(13300000011L);
        server.goods.addCoupon(buyer.getUserId(), Map.of("couponName", "满100减10", "couponType", 1, "amount", 10,
                "cash", 100, "couponCode", "C10", "memo", "满100可用"));
        // buyNow(70, 8) gives 560 before discounts. The full reduction takes 20, leaving 540, and
        // the chosen coupon takes 10 more, leaving 530.
        ConfirmOrderActivity activity = buyNow(70, 8);
        waitFor(() -> text(activity, R.id.tv_count_pirce).equals("540.0"));
        assertEquals("￥-20", text(activity, R.id.tv_full_reduction_money));
        activity.findViewById(R.id.con_coupon).performClick();
        RecyclerView coupons = dialogView(activity, R.id.rec_data_list);
        // Tapping the first coupon in the dialog applies it to the shown total.
        coupons.getChildAt(0).performClick();
        assertEquals("530.0", text(activity, R.id.tv_count_pirce));
        assertEquals("530.0", pay(activity).getStringExtra("payMoney"));
        OrderEntity order = orders().get(0);
        // The order keeps the undiscounted 560 as amountPaid, and 30 (20 plus 10) as its sum.
        assertEquals(560, order.getAmountPaid(), 0);
        assertEquals(30, order.getSum(), 0);
        assertEquals(1, server.goods.coupons(buyer.getUserId()).get(0).get("isUsed"));
    }

    @Test
    public void ordersForSelfPickupWithoutAnAddress() throws Exception {
        market(13300000021L);
        ConfirmOrderActivity activity = buyNow(2, 10);
        ((Switch) activity.findViewById(R.id.switch_self)).setChecked(true);
        assertTrue(activity.findViewById(R.id.tv_immediate_payment).isEnabled());
        pay(activity);
        OrderEntity order = orders().get(0);
        assertEquals(1, order.getSelfMention());
        assertEquals("", order.getAddress());
    }

    @Test
    public void ordersThePurchaseListAndEmptiesIt() throws Exception {
        market(13300000031L);
        OrderApi api = OkHttpUtil.createService(OrderApi.class);
        // Sixty units go into the cart through the API. The first store group of the cart becomes
        // the ShopEntity, and its store id is taken from the group's first item.
        answer(api.addByCart(Map.of("scale", List.of(Map.of("scale_id", scaleId, "scale_number", 60)))));
        SKUEntity.AdapterListEntity cart = (SKUEntity.AdapterListEntity) answer(api.getCartList(100, 1));
        ShopEntity shop = new ShopEntity();
        shop.skuEntityList = cart.getListMap().values().iterator().next();
        shop.setStoreId(shop.skuEntityList.get(0).getStoreId());
        // The 480 passed to open is what the payment page receives, and placing the order empties
        // the cart.
        ConfirmOrderActivity activity = open(shop, 480);
        assertEquals("480.0", pay(activity).getStringExtra("payMoney"));
        assertEquals(480, orders().get(0).getAmountPaid(), 0);
        assertTrue(((SKUEntity.AdapterListEntity) answer(api.getCartList(100, 1))).getListMap().isEmpty());
    }

    @Test
    public void refusesWhatCannotBeSoldAndClosesThePage() throws Exception {
        market(13300000041L);
        // 101 exceeds the 100 in stock, so payment is refused with an out-of-stock toast and the
        // page closes.
        ConfirmOrderActivity activity = buyNow(101, 8);
        pay(activity);
        assertTrue(activity.isFinishing());
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // Once the seller takes the product off sale, even one unit is refused. No order exists
        // afterwards and stock stays at 100.
        post(seller, "productController/updateDownTable", "id", "" + server.goods.scale(scaleId).get("productId"));
        pay(buyNow(1, 10));
        assertEquals("商品不存在或已下架", ShadowToast.getTextOfLatestToast());
        assertTrue(orders() == null || orders().isEmpty());
        assertEquals(100, ((Number) server.goods.scale(scaleId).get("inventory")).intValue());
    }
}
