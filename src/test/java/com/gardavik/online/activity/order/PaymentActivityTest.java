/*
 * Checks the payment screen and the WeChat Pay result screen under Robolectric. The first test
 * places a 5 × 10 order through the confirm page and builds PaymentActivity from the intent that
 * paying started. With no WeChat app, paying stops at a toast and the order stays unpaid. The
 * second test hands PayResp objects straight to WXPayEntryActivity: a cancelled answer closes it,
 * and a successful one opens the success page, which leads to the main screen.
 */
package com.gardavik.online.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.MainActivity;
import com.gardavik.online.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying with WeChat Pay (E2): there is no WeChat app here, so paying ends where the SDK says and
 * the order stays unpaid; WeChat's answers as the app's result screens take them.
 */
public class PaymentActivityTest extends OrderTestBase {

    @Test
    public void showsTheOrderAndEndsWithoutWeChatLeavingItUnpaid() throws Exception {
        market(13300000101L);
        // Five at the single-unit price of 10, so the confirm page gets a total of 50; the 8-yuan
        // tier would need 50 or more.
        ConfirmOrderActivity confirm = buyNow(5, 10);
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, pay(confirm)).setup().get();
        assertEquals("50.0", ((TextView) activity.findViewById(R.id.tv_pay_money)).getText().toString());
        click(activity.findViewById(R.id.con_we_chat_pay));
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Orders come newest first, and type 0 is the unpaid state, as in order(quantity, state).
        assertEquals(0, orders().get(0).getType());
    }

    @Test
    public void weChatAnswersCloseTheirScreenOrShowTheSuccessPage() {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancelled = new PayResp();
        // -2 is the SDK's user-cancel error code.
        cancelled.errCode = -2;
        entry.onResp(cancelled);
        assertEquals("You have cancelled the payment", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(entry).getNextStartedActivity());

        // The success page shows the amount saved under payMoney, so it is set before the answer
        // arrives.
        SharePreferenceUtil.setString("payMoney", "50.0");
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // A new PayResp has errCode 0, the success code.
        paid.onResp(new PayResp());
        Intent success = shadowOf(paid).getNextStartedActivity();
        PaySuccessActivity page = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        assertEquals("50.0", ((TextView) page.findViewById(R.id.tv_pay_money)).getText().toString());
        click(page.findViewById(R.id.tv_see_order));
        assertEquals(1, SharePreferenceUtil.getInt("enterPageType", 0));
        Intent main = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen starts in a new, cleared task, so the payment screens are gone from the
        // back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
    }
}
