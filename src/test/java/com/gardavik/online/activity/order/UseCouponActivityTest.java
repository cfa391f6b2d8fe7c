package com.gardavik.online.activity.order;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.gardavik.online.AppTestBase;
import com.gardavik.online.R;
import com.gardavik.online.activity.comorder.ComOrderActivity;
import com.gardavik.online.activity.purchase.PurchaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The screens that only show their layout (E19): choosing a coupon (a title bar), a combined
 * order and a purchase request (empty pages), as the code has them.
 */
public class UseCouponActivityTest extends AppTestBase {

    @Test
    public void showTheirLayouts() {
        assertNotNull(Robolectric.buildActivity(UseCouponActivity.class).setup().get().findViewById(R.id.title_view));
        assertFalse(Robolectric.buildActivity(ComOrderActivity.class).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(PurchaseActivity.class).setup().get().isFinishing());
    }
}
