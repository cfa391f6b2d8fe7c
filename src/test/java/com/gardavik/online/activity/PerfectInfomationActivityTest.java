/*
 * Tests two profile screens in Robolectric: picking an identity and a trade on
 * PerfectInfomationActivity, and the three steps of RealNameAuthenticationActivity, from name and
 * ID card through face recognition to the result. Each test taps views and then checks the text
 * and enabled state that follow.
 */
package com.gardavik.online.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.SellerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Personal info (identity and trade) and real-name authentication, as the code has them: the
 * real-name screen opens on the name and ID card step, then face recognition, and ends on the result.
 */
public class PerfectInfomationActivityTest extends SellerTestBase {

    @Test
    public void choosesAnIdentityAndATrade() {
        PerfectInfomationActivity activity = Robolectric.buildActivity(PerfectInfomationActivity.class).setup().get();
        RecyclerView trades = activity.findViewById(R.id.rv_trade);
        View choose = activity.findViewById(R.id.bt_choosed);
        // The buy identity lists trades named Buy_0 and up, and the choose button stays disabled
        // until one is picked.
        assertEquals("Buy_0", text(row(trades, 0).findViewById(R.id.cb_name)));
        assertFalse(choose.isEnabled());
        click(row(trades, 3).findViewById(R.id.cb_name));
        assertTrue(choose.isEnabled());
        click(choose);
        // Choosing shows a toast with this exact text.
        assertEquals("mBtChoosed", ShadowToast.getTextOfLatestToast());

        // Switching to sell refills the list with Sell_ names and clears the pick.
        click(activity.findViewById(R.id.rb_identity_sell));
        assertEquals("Sell_0", text(row(trades, 0).findViewById(R.id.cb_name)));
        assertFalse(choose.isEnabled());
    }

    @Test
    public void realNameAuthenticationEndsOnItsResult() {
        RealNameAuthenticationActivity activity = Robolectric.buildActivity(RealNameAuthenticationActivity.class).setup().get();
        // Lets a short time pass so that the first step's title is set.
        MainActivityTest.idle(100);
        assertEquals("Identity information", text(activity.findViewById(R.id.tv_title)));
        ((EditText) activity.findViewById(R.id.et_name)).setText("Li Lei");
        ((EditText) activity.findViewById(R.id.et_id_card)).setText("110101199003070011");
        click(activity.findViewById(R.id.bt_next));
        // Next leads to the face-recognition step, and the result names the person entered.
        assertTrue(activity.findViewById(R.id.bt_discern).isShown());
        click(activity.findViewById(R.id.bt_discern));
        assertEquals("Authentication completed: Li Lei", text(activity.findViewById(R.id.tv_result)));
        click(activity.findViewById(R.id.bt_finish));
        assertTrue(activity.isFinishing());
    }
}
