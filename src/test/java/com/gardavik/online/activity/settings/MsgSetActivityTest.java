/*
 * Checks the profile editor, opened from settings. The avatar comes through the picture library's
 * result listener, and the nickname is typed into its field. Nothing is saved until back is
 * pressed. The test then reads the avatar address from the test server's account record and checks
 * that the signed-in user holds the same address. It also checks that downloading the avatar
 * returns exactly the bytes picked. Reopening shows the new nickname, and the phone field shows
 * the account's number whether or not a nickname is set.
 */
package com.gardavik.online.activity.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.gardavik.online.R;
import com.gardavik.online.SignedInTestBase;
import com.gardavik.user.login.User;
import com.gardavik.user.login.UserManager;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/**
 * Editing the profile (B12): a picture from the gallery and a nickname, saved on the way back.
 */
public class MsgSetActivityTest extends SignedInTestBase {

    @Test
    public void uploadsTheAvatarAndNicknameOnTheWayBack() throws Exception {
        User user = login("13500000001", "");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_people_01).performClick();
        MsgSetActivity activity = Robolectric.buildActivity(MsgSetActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        EditText nickName = activity.findViewById(R.id.et_nickName_value);
        // The default nickname matches the last four digits of the phone number.
        assertEquals("用户0001", nickName.getText().toString());

        activity.findViewById(R.id.rl_people_01).performClick();
        // The avatar row opens the picture library's own screen; the test skips that screen and
        // calls the library's static result listener directly.
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture.lib"));
        // Any few bytes will do, since the upload is compared byte for byte and not read as an
        // image.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        Files.write(picked.toPath(), picture);
        LocalMedia media = new LocalMedia();
        // Only the compressed path is set on the entry, so the upload must read the file from
        // there.
        media.setCompressPath(picked.getPath());
        PictureSelectionConfig.listener.onResult(List.of(media));

        nickName.setText("花园小店");
        // Saving happens on the way back, so the test waits for the screen to finish before
        // reading the server.
        activity.onBackPressed();
        waitFor(activity::isFinishing);
        String avatar = server.accounts.byId(user.getUserId()).avatar;
        assertEquals(avatar, UserManager.getInstance().getUser().getAvatar());
        // Fetches the served avatar and expects the same bytes that were picked.
        try (InputStream served = new URL(avatar).openStream()) {
            assertArrayEquals(picture, served.readAllBytes());
        }

        MsgSetActivity reopened = Robolectric.buildActivity(MsgSetActivity.class).setup().get();
        assertEquals("花园小店", ((TextView) reopened.findViewById(R.id.et_nickName_value)).getText().toString());
        assertEquals("13500000001", ((TextView) reopened.findViewById(R.id.tv_phone_number_value)).getText().toString());

        // Blanks the nickname on the cached user, so the next screen opens with no name to show.
        UserManager.getInstance().getUser().getUserDetailEntity().setNickName("");
        MsgSetActivity unnamed = Robolectric.buildActivity(MsgSetActivity.class).setup().get();
        assertEquals("13500000001", ((TextView) unnamed.findViewById(R.id.tv_phone_number_value)).getText().toString());
    }
}
