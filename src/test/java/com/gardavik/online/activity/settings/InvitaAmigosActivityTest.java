/*
 * Drives the invite screen and the invited-friends list after signing in through the base class's
 * login, whose second argument is an invite code. The first test checks the shown code, the link
 * copied to the clipboard, one image inserted into the media store, and the share toast after the
 * main looper runs. The second test signs up two users with the first user's code and one without
 * it. It then switches back to the first user and expects a count of two, with both friends
 * listed. A user nobody invited gets the empty view.
 */
package com.gardavik.online.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.R;
import com.gardavik.online.SignedInTestBase;
import com.gardavik.user.login.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Inviting friends (B14) and the list of those who registered with the invite code (B15).
 */
public class InvitaAmigosActivityTest extends SignedInTestBase {

    @Test
    public void showsTheCodeCopiesTheLinkSavesTheQrCodeAndShares() {
        User inviter = login("13400000001", "");
        InvitaAmigosActivity activity = Robolectric.buildActivity(InvitaAmigosActivity.class).setup().get();
        // The code shown is the user's id.
        assertEquals("My invitation code: " + inviter.getUserId(), text(activity.findViewById(R.id.tv_mine_invita_code)));

        // The copied link carries the user id as its query value.
        activity.findViewById(R.id.tv_invite_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://share.example/reg.html?userId=" + inviter.getUserId(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Saving the QR code inserts exactly one row into external images.
        activity.findViewById(R.id.tv_invite_friend).performClick();
        assertEquals("The QR code has been saved to the photo album", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getInsertStatements().stream().filter(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)).count());

        // The share option reports success only after the main looper runs its posted work.
        activity.findViewById(R.id.tv_share_sdk).performClick();
        dialogView(activity, R.id.con_share_weixin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Share success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void countsAndListsTheFriendsWhoRegisteredWithTheCode() {
        // The first user's id is the invite code for the next two sign-ins; the fourth user signs
        // up without one.
        String code = login("13400000002", "").getUserId();
        login("13400000003", code);
        login("13400000004", code);
        login("13400000005", "");
        // Signs back in as the inviter before opening the screen.
        login("13400000002", "");
        InvitaAmigosActivity activity = Robolectric.buildActivity(InvitaAmigosActivity.class).setup().get();
        TextView count = activity.findViewById(R.id.tv_invite_people);
        // The count text is set only once the server answers, hence the wait.
        waitFor(() -> text(count).equals(" Invite2 people"));

        count.performClick();
        InviteFriendActivity friends = Robolectric.buildActivity(InviteFriendActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView list = friends.findViewById(R.id.rec_data_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Runs pending work so that the second row's view holder exists.
        shadowOf(Looper.getMainLooper()).idle();
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // Rows are numbered from 1, so the second row shows 2, and its registration date has the
        // form yyyy-MM-dd.
        assertEquals("2", text(second.findViewById(R.id.tv_01)));
        assertEquals("用户0004", text(second.findViewById(R.id.tv_invite_friend)));
        assertTrue(text(second.findViewById(R.id.tv_reg_time)).matches("\\d{4}-\\d{2}-\\d{2}"));

        // The uninvited user sees the empty view, and the list is hidden.
        login("13400000005", "");
        InviteFriendActivity none = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        waitFor(() -> none.findViewById(R.id.tv_data_load_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.rec_data_list).getVisibility());
    }
}
