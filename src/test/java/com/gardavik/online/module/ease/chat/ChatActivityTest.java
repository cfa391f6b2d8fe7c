/*
 * Opens one-to-one chats the way the app does, with a chat model extra that names the peer's chat
 * id. It checks the header built from the peer's saved nickname and shop, the messages sent, and
 * the peer's unread count. Users sign in one after another, and the last one signed in is the
 * sender. Each setOwnInfo call follows the signIn of the user it describes.
 */
package com.gardavik.online.module.ease.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.ChatTestBase;
import com.gardavik.online.R;
import com.gardavik.user.login.User;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ChatMessageModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A one-to-one chat: the header names the peer and their shop, sent messages show and reach the
 * peer unread.
 */
public class ChatActivityTest extends ChatTestBase {

    /** Opens the chat with the extras ChatActivity.actionStart puts. */
    private static ChatActivity open(String peerHxId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatMessageModel", new ChatMessageModel(1, peerHxId));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Idling the main looper lets the work the activity posted during setup run before the
        // caller reads the header.
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    private static String text(ChatActivity chat, int id) {
        return ((TextView) chat.findViewById(id)).getText().toString();
    }

    @Test
    public void sendsTwoMessagesThatShowAndReachTheSellerUnread() {
        User seller = signIn("13700000001");
        // The second argument is a JSON extension with a store name, id and state; a peer with
        // both a store and a nickname gets the two-line header.
        setOwnInfo("Li", "{\"storeName\":\"Li Toys\",\"storeID\":\"7\",\"storeState\":\"1\"}");
        // The buyer signs in last, so the chat is sent from the buyer's account.
        User buyer = signIn("13700000002");

        ChatActivity chat = open(seller.getHxID());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.con_head_top).getVisibility());
        assertEquals("Li Toys", text(chat, R.id.tv_shop_name));
        assertEquals("Li", text(chat, R.id.tv_nick_name));

        EditText input = chat.findViewById(R.id.et_content);
        input.setText("Hello");
        chat.findViewById(R.id.tv_send).performClick();
        input.setText("Two boxes, please");
        chat.findViewById(R.id.tv_send).performClick();
        // Each send clears the input field.
        assertEquals("", input.getText().toString());
        RecyclerView messages = chat.findViewById(R.id.rv_message);
        // Both sent messages are listed, and row 1 is the later one.
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals("Two boxes, please", ((TextView) row(messages, 1).findViewById(R.id.tv_content)).getText().toString());

        switchTo(seller);
        // Signing in as the seller reads its side of the conversation; both messages count as
        // unread because the seller never opened it.
        assertEquals(2, EMClient.getInstance().chatManager().getConversation(buyer.getHxID()).getUnreadMsgCount());
    }

    @Test
    public void headerFallsBackToOneLineWithoutShopOrNickname() {
        User plain = signIn("13700000003");
        // An empty extension: a nickname but no shop.
        setOwnInfo("Zhao", "");
        User shopOnly = signIn("13700000004");
        // An empty nickname but a shop name.
        setOwnInfo("", "{\"storeName\":\"Sun Textiles\"}");
        // A third user signs in as the sender, so neither peer is chatting with itself.
        signIn("13700000005");

        ChatActivity chat = open(plain.getHxID());
        // Without both a shop and a nickname, the two-line header is hidden and the single default
        // line shows whichever name exists.
        assertEquals(View.GONE, chat.findViewById(R.id.con_head_top).getVisibility());
        assertEquals("Zhao", text(chat, R.id.tv_nick_name_defautlt));

        chat = open(shopOnly.getHxID());
        assertEquals(View.GONE, chat.findViewById(R.id.con_head_top).getVisibility());
        assertEquals("Sun Textiles", text(chat, R.id.tv_nick_name_defautlt));

        // a new intent for another peer switches the open page's header
        chat.onNewIntent(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatMessageModel", new ChatMessageModel(1, plain.getHxID())));
        // onNewIntent reloads the header for the new peer, and idling lets that finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Zhao", text(chat, R.id.tv_nick_name_defautlt));
    }
}
