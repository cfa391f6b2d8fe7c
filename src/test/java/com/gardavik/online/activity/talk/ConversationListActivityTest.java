/*
 * Two users sign in. Messages are sent to the seller's chat id, then the test switches to the
 * seller and opens the inbox. The first row must show the sender's display name, the later of the
 * two messages and an unread count of 2. Tapping the row must start ChatActivity, which shows both
 * messages and leaves that conversation with no unread messages.
 */
package com.gardavik.online.activity.talk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.ChatTestBase;
import com.gardavik.online.R;
import com.gardavik.online.module.ease.chat.ChatActivity;
import com.gardavik.user.login.User;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The chat inbox lists the conversations with the peer's name, the last message and the unread
 * count, and opens a chat, which reads it.
 */
public class ConversationListActivityTest extends ChatTestBase {

    /**
     * A missing id gives a null view and then a NullPointerException, which fails the test.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void inboxShowsTheBuyersMessagesUnreadAndOpensTheChat() {
        User seller = signIn("13700000011");
        User buyer = signIn("13700000012");
        setOwnInfo("Wang", "");
        // Both messages are addressed by seller.getHxID(), so they land in one conversation on the
        // seller's side.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("Hi", seller.getHxID()));
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("Still open?", seller.getHxID()));

        switchTo(seller);
        ConversationListActivity inbox = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        // Idling the main looper runs posted work, so the rows are bound before row() reads them.
        shadowOf(Looper.getMainLooper()).idle();
        View row = row(inbox.findViewById(R.id.rv_conversation), 0);
        assertEquals("Wang", text(row, R.id.tv_name));
        // The content shows the later of the two messages, not the first.
        assertEquals("Still open?", text(row, R.id.tv_content));
        // The unread count equals the two messages sent, shown as text.
        assertEquals("2", text(row, R.id.tv_unread));

        row.performClick();
        Intent next = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView messages = chat.findViewById(R.id.rv_message);
        assertEquals(2, messages.getAdapter().getItemCount());
        // After the chat page has been shown, the seller's conversation with the buyer reports
        // zero unread messages.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(buyer.getHxID()).getUnreadMsgCount());
    }
}
