/*
 * Plays WeChat's part: it builds the payment entry screen, hands it a PayResp with a chosen error
 * code, and follows what the app starts. Code 0 leads to the success screen. There, viewOrder
 * presses the view-order button, builds the main screen from the intent it gets back, and returns
 * the order page that Main starts. Which page that is depends on the self-pickup and identity
 * preferences set beforehand. Nonzero codes only show a toast.
 */
package com.gardavik.online.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.online.R;
import com.gardavik.online.SignedInTestBase;
import com.gardavik.online.activity.MainActivity;
import com.gardavik.online.activity.MainActivityTest;
import com.gardavik.online.activity.mine.LogisticsOrderListActivity;
import com.gardavik.online.activity.order.OrderActivity;
import com.gardavik.online.activity.order.PaySuccessActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat's payment answer (there is no WeChat app here, so the test answers in its place), the
 * payment-success screen, and the main screen opening the order list it asks for.
 */
public class WXPayEntryActivityTest extends SignedInTestBase {

    /** WeChat hands its answer to the entry screen, which closes. */
    private static Activity answer(int errCode) {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // In the WeChat SDK, 0 means paid, -2 cancelled by the user and -1 an error.
        resp.errCode = errCode;
        entry.onResp(resp);
        // The entry screen finishes whatever the code, which the cancel and failure test relies on
        // as well.
        assertTrue(entry.isFinishing());
        return entry;
    }

    /** The page that Main opens after a paid order's "View order" (or null). */
    private static Intent viewOrder() {
        // A paid answer makes the entry screen start the success screen, which next builds.
        Activity success = MainActivityTest.next(answer(0));
        success.findViewById(R.id.tv_see_order).performClick();
        Intent home = shadowOf(success).getNextStartedActivity();
        // Main is started in a new task that clears the old one, so the back stack holds only
        // Main.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals(0, SharePreferenceUtil.getInt("enterPageType", -1));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aPaidOrderShowsSuccessAndViewOrderOpensItsOrderTab() {
        login("13711110031", "");
        // set by the payment and confirm-order screens
        SharePreferenceUtil.setString("payMoney", "128.00");
        SharePreferenceUtil.setString("self_mention", "0");
        Activity success = MainActivityTest.next(answer(0));
        assertTrue(success instanceof PaySuccessActivity);
        // A paid order also marks the to-be-shipped order list for a refresh.
        assertTrue(SharePreferenceUtil.getBoolean("isRefreshOrderToBeShipped", false));
        assertEquals("128.00", ((TextView) success.findViewById(R.id.tv_pay_money)).getText().toString());

        Intent orders = viewOrder();
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(OrderActivity.class, orders).setup().get();
        // With self_mention at 0, the order page opens on tab 2.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void viewOrderPicksSelfPickupOrLogisticsOrdersAndGoHomeOpensNone() {
        login("13711110032", "");
        // With self_mention at 1, the order page gets tabType 4 instead.
        SharePreferenceUtil.setString("self_mention", "1");
        assertEquals(4, viewOrder().getExtras().getInt("tabType"));
        // payIdentityType 1 sends view order to the logistics order list instead of the order
        // page.
        SharePreferenceUtil.setInt("payIdentityType", 1);
        assertEquals(LogisticsOrderListActivity.class.getName(), viewOrder().getComponent().getClassName());

        Activity success = MainActivityTest.next(answer(0));
        success.findViewById(R.id.tv_goto_home).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(success).getNextStartedActivity()).setup().get();
        // Going home starts Main without asking for an order page, so Main starts nothing more.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aCancelledOrFailedPaymentOnlySaysSo() {
        // Each failing code starts nothing once the entry closes; only the toast differs, and for
        // -1 it includes the code.
        assertNull(shadowOf(answer(-2)).getNextStartedActivity());
        assertEquals("You have cancelled the payment", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(answer(-1)).getNextStartedActivity());
        assertEquals("Payment error-1", ShadowToast.getTextOfLatestToast());
    }
}
