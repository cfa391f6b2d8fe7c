package com.gardavik.online.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.SellerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Personal info (identity and trade) and real-name authentication, as the code has them: the
 * real-name screen opens on face recognition and ends on the result.
 */
public class PerfectInfomationActivityTest extends SellerTestBase {

    @Test
    public void choosesAnIdentityAndATrade() {
        PerfectInfomationActivity activity = Robolectric.buildActivity(PerfectInfomationActivity.class).setup().get();
        RecyclerView trades = activity.findViewById(R.id.rv_trade);
        View choose = activity.findViewById(R.id.bt_choosed);
        assertEquals("Buy_0", text(row(trades, 0).findViewById(R.id.cb_name)));
        assertFalse(choose.isEnabled());
        click(row(trades, 3).findViewById(R.id.cb_name));
        assertTrue(choose.isEnabled());
        click(choose);
        assertEquals("mBtChoosed", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.rb_identity_sell));
        assertEquals("Sell_0", text(row(trades, 0).findViewById(R.id.cb_name)));
        assertFalse(choose.isEnabled());
    }

    @Test
    public void realNameAuthenticationEndsOnItsResult() {
        RealNameAuthenticationActivity activity = Robolectric.buildActivity(RealNameAuthenticationActivity.class).setup().get();
        MainActivityTest.idle(100);
        assertEquals("Face recognition", text(activity.findViewById(R.id.tv_title)));
        click(activity.findViewById(R.id.bt_discern));
        assertEquals("Authentication completed", text(activity.findViewById(R.id.tv_result)));
        click(activity.findViewById(R.id.bt_finish));
        assertTrue(activity.isFinishing());
    }
}
