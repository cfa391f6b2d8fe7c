/*
 * Opens MsgDetailActivity with role and msgID extras put in a Bundle, waits for the content to
 * load, and reads the title bar's centre text and the content. Role "1" must read seller-side
 * order messages, while null, "0" and other roles read buyer-side ones. When the role does not
 * match the message, a fixed failure text is shown instead.
 */
package com.gardavik.online.activity.to;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardavik.online.ChatTestBase;
import com.gardavik.online.R;
import com.gardavik.user.login.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A message's details, opened with the extras MainActivity puts for a tapped push ("msgID",
 * "role"): role "1" reads it as the seller's message, anything else as the buyer's.
 */
public class MsgDetailActivityTest extends ChatTestBase {

    /**
     * Returns the title and content as a two-element array. The wait ends as soon as the content
     * view has any text, so the failure text also ends it.
     */
    private static String[] open(int msgId, String role) {
        Bundle bundle = new Bundle();
        bundle.putString("role", role);
        bundle.putString("msgID", String.valueOf(msgId));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgDetailActivity.class).putExtras(bundle);
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, intent).setup().get();
        TextView content = detail.findViewById(R.id.tv_msg_content);
        waitFor(() -> content.length() > 0);
        // the title view's second child is its centre text
        TextView title = (TextView) ((ViewGroup) detail.findViewById(R.id.title_view)).getChildAt(1);
        return new String[]{title.getText().toString(), content.getText().toString()};
    }

    @Test
    public void opensASellersOrderMessageFromAPush() {
        User seller = signIn("13700000031");
        // The returned id is put as the msgID extra, and role "1" marks the message as the
        // seller's.
        int id = server.messages.addOrderMessage(true, 1, Integer.parseInt(seller.getUserId()), 11, "New order", "Order 11 was placed");
        String[] shown = open(id, "1");
        assertEquals("New order", shown[0]);
        assertEquals("Order 11 was placed", shown[1]);
    }

    @Test
    public void roleChoosesTheSellerOrTheBuyerMessage() {
        User user = signIn("13700000032");
        int me = Integer.parseInt(user.getUserId());
        int sold = server.messages.addOrderMessage(true, 1, me, 12, "New order", "Order 12 was placed");
        int bought = server.messages.addOrderMessage(false, me, 1, 13, "Shipped", "Order 13 shipped");
        // A buyer-side message opens with role null or "0".
        assertEquals("Order 13 shipped", open(bought, null)[1]);
        assertEquals("Order 13 shipped", open(bought, "0")[1]);
        // A seller-side message under role "0", or a buyer-side one under role "1", shows the
        // failure text instead.
        assertEquals("读取失败,请稍候重试", open(sold, "0")[1]);
        assertEquals("读取失败,请稍候重试", open(bought, "1")[1]);
    }
}
