/*
 * Checks the withdrawal record screen against withdrawals seeded on the test server for a freshly
 * signed-in user. withdrawOn creates the withdrawals and then back-dates them by rewriting the
 * createTime of the stored entries, so each test can place records on chosen days. Each test then
 * builds the activity with Robolectric and polls the outer list, which holds one row per day. Each
 * of those rows has its own nested list with one row per withdrawal. The tests cover the preset
 * ranges, a custom start date chosen in the picker, and the empty view.
 */
package com.gardavik.online.activity.account;

import static com.gardavik.online.activity.account.WalletTest.addAccount;
import static com.gardavik.online.activity.account.WalletTest.call;
import static com.gardavik.online.activity.account.WalletTest.login;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.AppTestBase;
import com.gardavik.online.R;
import com.gardavik.online.constants.LoginApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/**
 * The withdrawal history by date range: the presets and a custom range chosen with the picker.
 */
public class WithdrawalRecordActivityTest extends AppTestBase {

    /** Withdraws 10 once for each date given ("" for today), from a new user. */
    private static void withdrawOn(String phone, String... days) {
        // Signs in a fresh user for this phone; its userId is the key for the server-side
        // withdrawal list read two lines below.
        String userId = login(phone, 1000, 0).userId();
        String card = "" + addAccount("1", "工商银行", "6222020000001111", "1").getId();
        // The loop edits entries of this list in place to back-date them, and treats its last
        // entry as the withdrawal just added.
        List<Map<String, Object>> stored = server.wallet.withdrawals(userId);
        for (String day : days) {
            // Each day argument gives exactly one withdrawal of 10 to the card added above.
            call(OkHttpUtil.createService(LoginApi.class).addWithdraw(card, "10"));
            // An empty day keeps the time the server gave the record, so "" means today;
            // withdrawOn(p, "", "2021-09-30") leaves the first record as it is and sets the second
            // to "2021-09-30 10:00:00".
            if (!day.isEmpty()) {
                stored.get(stored.size() - 1).put("createTime", day + " 10:00:00");
            }
        }
    }

    /**
     * LocalDate.toString gives yyyy-MM-dd, the same form as the date part withdrawOn writes into
     * createTime.
     */
    private static String daysAgo(int days) {
        return LocalDate.now().minusDays(days).toString();
    }

    /** The number of days that the list shows. */
    private static int days(WithdrawalRecordActivity activity) {
        // Counts outer rows, which are day groups rather than withdrawals: the first test has two
        // withdrawals today and still sees one row.
        return ((RecyclerView) activity.findViewById(R.id.rec_data_list)).getAdapter().getItemCount();
    }

    @Test
    public void showsTheWithdrawalsOfACustomRangeByDay() {
        // Two withdrawals today and two in late September 2021; the default range only reaches
        // today's.
        withdrawOn("13700000011", "", "", "2021-09-30", "2021-09-28");
        WithdrawalRecordActivity activity = Robolectric.buildActivity(WithdrawalRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rec_data_list);
        waitFor(() -> list.getChildCount() == 1);
        View today = list.getChildAt(0);
        // The day label is the date followed by the weekday after a space, as the last assert
        // shows, so split(" ")[0] keeps only the date.
        assertEquals(LocalDate.now().toString(), ((TextView) today.findViewById(R.id.tv_withdraw_date)).getText().toString().split(" ")[0]);
        // The nested list inside the day row holds that day's withdrawals, here both of today's.
        RecyclerView rows = today.findViewById(R.id.rec_data_list);
        assertEquals(2, rows.getChildCount());
        assertEquals("-10.00", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_withdraw_menoy)).getText().toString());
        assertEquals("Under review", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_withdraw_state)).getText().toString());
        assertEquals("工商银行 1111", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_withdraw_name)).getText().toString());

        // The fourth range button opens the custom-range panel con_suspend, with its start field
        // already filled.
        click(activity.findViewById(R.id.tv_date_record4));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.con_suspend).getVisibility());
        assertEquals("2021-09-27", text(activity.findViewById(R.id.tv_custom_start_date)));
        click(activity.findViewById(R.id.tv_custom_start_date));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.picker_options3)).setValue(2);
        click(picker.findViewById(R.id.picker_submit));
        // The new start of 2021-09-29 takes in the 2021-09-30 withdrawal but not the 2021-09-28
        // one, so the confirmed list has two day rows.
        assertEquals("2021-09-29", text(activity.findViewById(R.id.tv_custom_start_date)));
        click(activity.findViewById(R.id.tv_confirm_date));
        waitFor(() -> list.getChildCount() == 2);
        // Confirming the range closes the panel.
        assertEquals(View.GONE, activity.findViewById(R.id.con_suspend).getVisibility());
        // Day rows run newest first: today is at index 0 and 2021-09-30 is at index 1.
        assertEquals("2021-09-30 Thursday", ((TextView) list.getChildAt(1).findViewById(R.id.tv_withdraw_date)).getText().toString());
    }

    @Test
    public void presetsChooseTheLastWeekMonthAndThreeMonths() {
        // One withdrawal at each age (3, 20, 60 and 200 days ago), so each wider range adds
        // exactly one day row.
        withdrawOn("13700000012", daysAgo(3), daysAgo(20), daysAgo(60), daysAgo(200));
        WithdrawalRecordActivity activity = Robolectric.buildActivity(WithdrawalRecordActivity.class).setup().get();
        // The default range shows only the withdrawal from 3 days ago; tapping the first preset at
        // the end returns to this count.
        waitFor(() -> days(activity) == 1);
        click(activity.findViewById(R.id.tv_date_record2));
        waitFor(() -> days(activity) == 2);
        click(activity.findViewById(R.id.tv_date_record3));
        waitFor(() -> days(activity) == 3);
        // The custom range starts at the earliest day the picker offers.
        click(activity.findViewById(R.id.tv_date_record4));
        click(activity.findViewById(R.id.tv_confirm_date));
        // Only the custom range also reaches the withdrawal from 200 days ago.
        waitFor(() -> days(activity) == 4);
        click(activity.findViewById(R.id.tv_date_record1));
        waitFor(() -> days(activity) == 1);
    }

    @Test
    public void showsTheEmptyViewWithoutWithdrawals() {
        // This user makes no withdrawals, so the query returns an empty list.
        login("13700000013", 0, 0);
        WithdrawalRecordActivity activity = Robolectric.buildActivity(WithdrawalRecordActivity.class).setup().get();
        // The refresh layout is hidden when the empty view takes its place.
        waitFor(() -> activity.findViewById(R.id.custom_refresh_layout).getVisibility() == View.GONE);
        assertEquals("Query succeeded, There is no cash withdrawal record", text(activity.findViewById(R.id.tv_load_empty)));
    }
}
