/*
 * Tests the coupon screen, whose tabs each show a CouponFragment with its own list. give stores
 * coupons on the test server for a user, and shown finds the page of the selected tab. The main
 * test gives four coupons so that the unused, used and expired tabs each have their own count. It
 * then copies a code, opens a coupon's rules, switches tabs and recreates the activity. The second
 * test covers a user with no coupons, and a sign-in that was voided by signing in again with the
 * same phone, which sends the user to the login screen.
 */
package com.gardavik.online.activity.details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.GoodsTestBase;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.user.login.User;
import com.gardavik.user.login.UserManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * My coupons: the three tabs with their counts, copying a code and reading a coupon's rules.
 */
public class CouponActivityTest extends GoodsTestBase {

    /**
     * The coupon is named "券" plus its code, and its memo is the rule text shown in the dialog. An
     * expiredTime in 2099 keeps it unused and one in 2020 puts it under expired. The returned map
     * carries the stored couponId.
     */
    static Map<String, Object> give(User user, int type, String code, String expires) {
        return server.goods.addCoupon(user.getUserId(), Map.of("couponName", "券" + code, "couponType", type,
                "amount", 10, "cash", 100, "memo", "满100元可用", "couponCode", code,
                "startDate", "2024-01-01", "expiredTime", expires));
    }

    /**
     * String.valueOf turns the tab's CharSequence label into a String for comparison.
     */
    static String tab(TabLayout tabs, int i) {
        return String.valueOf(tabs.getTabAt(i).getText());
    }

    /** The page of the selected tab: the one fragment that is resumed. */
    static View shown(CouponActivity activity) {
        // Idling first lets pending fragment transactions run, so isResumed reflects the tab that
        // is currently selected.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CouponFragment && fragment.isResumed()) {
                return fragment.requireView();
            }
        }
        // Reached when no coupon page is resumed yet, for example before the fragments are
        // attached.
        throw new AssertionError("no page shows");
    }

    @Test
    public void listsCouponsByStateCopiesACodeAndShowsTheRules() {
        User user = login("13600000021");
        give(user, 0, "GIFT2024", "2099-12-31");
        give(user, 1, "FULL100", "2099-12-31");
        // USED1 is given and then marked used through its couponId, so it counts under Used rather
        // than Unused.
        server.goods.useCoupon(user.getUserId(), (Integer) give(user, 1, "USED1", "2099-12-31").get("couponId"));
        give(user, 1, "OLD1", "2020-01-01");
        ActivityController<CouponActivity> controller = Robolectric.buildActivity(CouponActivity.class).setup();
        CouponActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Unused(2) counts GIFT2024 and FULL100; USED1 is counted under Used and OLD1 under
        // Expired.
        waitFor(() -> tab(tabs, 0).equals("Unused(2)"));
        assertEquals("Used(1) Expired(1)", tab(tabs, 1) + " " + tab(tabs, 2));
        RecyclerView unused = shown(activity).findViewById(R.id.rec_data_list);
        waitFor(() -> unused.getAdapter().getItemCount() == 2);

        View code = row(unused, 0);
        assertEquals("券GIFT2024", ((TextView) code.findViewById(R.id.tv_coupon_name)).getText().toString());
        // Copying puts the code, not the displayed name, on the clipboard and shows a toast.
        click(code.findViewById(R.id.tv_copy_coupon_name));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        // Tapping row 1's code opens a dialog showing the coupon's memo as its rule.
        click(row(unused, 1).findViewById(R.id.tv_coupon_code));
        assertEquals("满100元可用", ((TextView) dialogView(activity, R.id.tv_coupon_rule)).getText().toString());

        // Selecting tab 2 resumes the expired page, which shown then finds.
        tabs.getTabAt(2).select();
        RecyclerView expired = shown(activity).findViewById(R.id.rec_data_list);
        waitFor(() -> expired.getAdapter().getItemCount() == 1);
        assertEquals("券OLD1", ((TextView) row(expired, 0).findViewById(R.id.tv_coupon_name)).getText().toString());

        // Rotated: the restored page is still the expired tab
        RecyclerView restored = shown(controller.recreate().get()).findViewById(R.id.rec_data_list);
        // The recreated activity has new views, so the list found through shown is polled again.
        waitFor(() -> restored.getAdapter().getItemCount() == 1);
        assertEquals("券OLD1", ((TextView) row(restored, 0).findViewById(R.id.tv_coupon_name)).getText().toString());
    }

    @Test
    public void noCouponsShowsTheEmptyPageAndAVoidSignInOpensLogin() {
        login("13600000022");
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        View page = shown(activity);
        waitFor(() -> page.findViewById(R.id.custom_refresh_layout).getVisibility() == View.GONE);
        // With no coupons the label carries no count: "Unused", not "Unused(0)".
        assertEquals("Unused", tab(activity.findViewById(R.id.tab_layout), 0));

        // stale keeps the first sign-in; after the second sign-in, the next line makes stale the
        // current user again, so the screen's request is rejected.
        User stale = login("13600000023");
        login("13600000023"); // signed in again on another phone: the first sign-in is void
        UserManager.getInstance().login(stale);
        CouponActivity signedOut = Robolectric.buildActivity(CouponActivity.class).setup().get();
        waitFor(signedOut::isFinishing);
        // The login screen is started from the application's shadow, not from the finished
        // activity's.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(signedOut.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
