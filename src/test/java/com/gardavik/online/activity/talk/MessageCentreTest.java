/*
 * Checks the message centre against a test server. Order messages are added through
 * server.messages, then the inbox's talk rows, the platform and order lists, a detail page and the
 * unread counts from getMsCount are checked. open() taps a row, takes the intent that tap recorded
 * and builds the activity it names, so each step acts on the page the app would have opened. The
 * last test skips the UI and calls TalkPresenter directly to check how buyer order messages are
 * paged.
 */
package com.gardavik.online.activity.talk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.ChatTestBase;
import com.gardavik.online.R;
import com.gardavik.online.activity.settings.BannerDetailActivity;
import com.gardavik.online.activity.to.MsgDetailActivity;
import com.gardavik.online.constants.LoginApi;
import com.gardavik.online.model.BaseCommonModel;
import com.gardavik.online.model.day.OrderMesModel;
import com.gardavik.online.presenter.TalkPresenter;
import com.gardavik.user.login.User;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The message centre: platform and order messages with their unread counts, lists and details.
 */
public class MessageCentreTest extends ChatTestBase {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks the row and opens the activity it starts. */
    private static Activity open(Activity from, View row) {
        row.performClick();
        // Robolectric only records started activities. The recorded intent is therefore resolved
        // to a class by name and set up, and the main looper is idled so posted loading runs.
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(classOf(next), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The unchecked cast is needed because Class.forName returns Class<?>. A missing class is
     * rethrown as AssertionError, so callers need no checked exception.
     */
    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads the unread counts straight from the server, apart from any screen. call() returns the
     * response, which is cast here to BaseCommonModel.
     */
    private static BaseCommonModel count() {
        return (BaseCommonModel) call(OkHttpUtil.createService(LoginApi.class).getMsCount(""));
    }

    @Test
    public void listsPlatformAndOrderMessagesAndOpensThem() {
        User buyer = signIn("13700000021");
        // id is kept to check the msgID extra the detail page receives.
        int id = server.messages.addOrderMessage(false, Integer.parseInt(buyer.getUserId()), 1, 5, "Order shipped", "Order 5 is on its way");

        ConversationListActivity inbox = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        RecyclerView talk = inbox.findViewById(R.id.rv_talk);
        // Row 0 counts platform messages and row 1 order messages. The platform count of 2 comes
        // from messages the server already holds, since the test adds only one order message.
        waitFor(() -> "Unread messages: 2".equals(text(row(talk, 0), R.id.tv_subTitle)));
        assertEquals("Unread messages: 1", text(row(talk, 1), R.id.tv_subTitle));

        Activity platform = open(inbox, row(talk, 0));
        RecyclerView platformList = platform.findViewById(R.id.rec_data_list);
        waitFor(() -> platformList.getAdapter().getItemCount() == 2);
        assertEquals("欢迎使用平台, 批发采购一站完成。", text(row(platformList, 0), R.id.tv_content));
        assertEquals("2024-01-01 09:00:00", text(row(platformList, 0), R.id.tv_time));
        // The tap opens BannerDetailActivity. The unread platform count then falls from 2 to 1;
        // waitFor polls because that change on the server is not immediate.
        row(platformList, 0).performClick();
        assertEquals(BannerDetailActivity.class.getName(), shadowOf(platform).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> count().getUnreadPlatformMsCount() == 1);

        // The same inbox is reused, and its second talk row opens the order messages.
        Activity orders = open(inbox, row(talk, 1));
        RecyclerView orderList = orders.findViewById(R.id.rec_data_list);
        waitFor(() -> orderList.getAdapter().getItemCount() == 1);
        assertEquals("Order shipped", text(row(orderList, 0), R.id.tv_title));
        MsgDetailActivity detail = (MsgDetailActivity) open(orders, row(orderList, 0));
        // The detail page receives the message id as a string extra named msgID.
        assertEquals(String.valueOf(id), detail.getIntent().getStringExtra("msgID"));
        waitFor(() -> "Order 5 is on its way".equals(text(detail.getWindow().getDecorView(), R.id.tv_msg_content)));
        // Opening the detail read the only order message, so the unread order count ends at 0.
        assertEquals(0, count().getUnreadOrderMsCount());
    }

    @Test
    public void unreadOrderCountCoversBothRolesOnly() {
        User user = signIn("13700000022");
        int me = Integer.parseInt(user.getUserId());
        server.messages.addOrderMessage(false, me, 2, 6, "Paid", "Order 6 paid");
        // Of these four messages the test expects exactly 2 to count as unread order messages for
        // this user, whatever place me takes in each.
        server.messages.addOrderMessage(true, 3, me, 7, "New order", "Order 7 placed");
        server.messages.addOrderMessage(true, me, 4, 8, "New order", "Order 8 placed");
        server.messages.addOrderMessage(false, 4, me, 9, "Shipped", "Order 9 shipped");
        assertEquals(2, count().getUnreadOrderMsCount());
    }

    @Test
    public void orderMessagesArePagedAsAsked() {
        User buyer = signIn("13700000023");
        // Twelve messages for the same buyer, titled Order 1 to Order 12.
        for (int i = 1; i <= 12; i++) {
            server.messages.addOrderMessage(false, Integer.parseInt(buyer.getUserId()), 1, i, "Order " + i, "");
        }
        AtomicReference<Object> page = new AtomicReference<>();
        // The stub stores the argument of whichever callback fires. A failure or a login redirect
        // therefore leaves a value that fails the cast to OrderMesModel below.
        TalkPresenter presenter = new TalkPresenter(new TalkPresenter.TalkUI() {
            public com.trello.rxlifecycle2.LifecycleProvider getLifecycleProvider() {
                return null;
            }

            public void onSuccess(Object object) {
                page.set(object);
            }

            public void onFail(com.gardavik.base.net.ResponeThrowable e) {
                page.set(e);
            }

            public void onGotoLogin(String msg) {
                page.set(msg);
            }
        });
        // Page 2 of size 10. Of 12 messages, page 2 holds the last 2 while the total still reports
        // 12. Its first item being Order 2 means newest come first: page 1 holds Order 12 down to
        // Order 3.
        presenter.getBuyerOrderMessageList(2, 10);
        waitFor(() -> page.get() != null);
        OrderMesModel model = (OrderMesModel) page.get();
        assertEquals(12, model.getBuyerOrderMsCount());
        assertEquals(2, model.getBuyerOrderMsList().size());
        assertEquals("Order 2", model.getBuyerOrderMsList().get(0).getTitle());
    }
}
