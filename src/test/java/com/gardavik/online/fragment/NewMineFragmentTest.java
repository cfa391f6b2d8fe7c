package com.gardavik.online.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.SellerTestBase;
import com.gardavik.online.activity.MainActivity;
import com.gardavik.online.activity.MainActivityTest;
import com.gardavik.online.activity.details.GoodsManagerActivity;
import com.gardavik.online.activity.order.OrderActivity;
import com.gardavik.user.login.User;
import com.hyphenate.chat.EMClient;

import org.junit.Test;

/**
 * The Me tab: the signed-in user's name, balance and unread badge, the buyer's and the seller's
 * tool grids and the switch between them.
 */
public class NewMineFragmentTest extends SellerTestBase {

    /** The tool named so in a section of the grid. */
    private static View tool(RecyclerView sections, int section, String name) {
        RecyclerView items = row(sections, section).findViewById(R.id.rec_data_list);
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            if (name.equals(text(row(items, i).findViewById(R.id.tv_tool_item_name)))) {
                return row(items, i);
            }
        }
        throw new AssertionError("no " + name);
    }

    private static String started(MainActivity main) {
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheUserAndSwitchesBetweenBuyerAndSellerTools() {
        User user = seller("13711110301", "Mine 301");
        server.accounts.byId(user.getUserId()).balance = 88.5;
        server.messages.addOrderMessage(false, Integer.parseInt(user.getUserId()), 1, 12, "Shipped", "Order 12 was shipped");
        // the badge adds the chat client's unread chats: an earlier test's user may still be signed in
        // there, so sign it out, and the app's start signs in this user's chat account
        EMClient.getInstance().logout(true, IGNORE);
        MainActivity main = MainActivityTest.main();
        main.findViewById(R.id.ll_me).performClick();
        MainActivityTest.idle(100);
        View page = main.mCurrentFramgent.getView();
        waitFor(() -> text(page.findViewById(R.id.tv_yue)).equals("88.50"));
        assertEquals("用户0301", text(page.findViewById(R.id.tv_name)));
        // the order message and the two platform notices are unread
        waitFor(() -> text(page.findViewById(R.id.tv_msg_count)).equals("3"));

        RecyclerView sections = page.findViewById(R.id.rec_data_list);
        assertEquals("Common tools for buyers", text(row(sections, 0).findViewById(R.id.tv_tool_name)));
        click(tool(sections, 0, "Purchase order"));
        assertEquals(OrderActivity.class.getName(), started(main));

        click(tool(sections, 1, "Switch identities"));
        MainActivityTest.idle(600);
        assertEquals("Common tools for sellers", text(row(sections, 0).findViewById(R.id.tv_tool_name)));
        click(tool(sections, 0, "Commodity management"));
        assertEquals(GoodsManagerActivity.class.getName(), started(main));
    }
}
