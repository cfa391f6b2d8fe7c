/*
 * Drives SettingActivity under Robolectric and checks what its rows show and what they start. It
 * covers the cache size and clearing it, the notification settings intent, and the update dialog
 * that leads to a downloaded package and an install intent. It also covers logging out, cancelling
 * the account, and the about and contact pages opened in MineActivity. Each check builds a new
 * activity through open() and reads views with text(). Asynchronous steps are awaited with waitFor
 * and dialogView before asserting.
 */
package com.gardavik.online.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.gardavik.online.R;
import com.gardavik.online.SignedInTestBase;
import com.gardavik.online.module.ease.EaseHelper;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.user.login.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

/**
 * The settings hub (B8), updating the app (B10), logging out (B11) and the about and contact pages
 * (B13).
 */
public class SettingActivityTest extends SignedInTestBase {

    /**
     * Casts the found view to TextView, so an id that names another kind of view fails the test
     * with a ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs the whole create, start and resume lifecycle, so views and their click listeners exist
     * before a test taps them.
     */
    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void showsVersionCacheAndLanguageAndClearsTheCache() throws Exception {
        login("13600000001", "");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.tmp");
        // Writes 2048 bytes, so the cache row reads 2048 / 1024 = 2.00 KB, shown as "2.00KB".
        Files.write(cached.toPath(), new byte[2048]);
        SettingActivity activity = open();
        assertEquals("Version Number: v1.0", text(activity, R.id.tv_check_update_value));
        assertEquals("Auto", text(activity, R.id.tv_multilingual));
        assertEquals("2.00KB", text(activity, R.id.tv_clear_cache_value));

        // Clearing the cache deletes the written file and refreshes the size row to "0B".
        activity.findViewById(R.id.rl_clear_cache).performClick();
        assertEquals("Cleanup is complete", ShadowToast.getTextOfLatestToast());
        assertEquals("0B", text(activity, R.id.tv_clear_cache_value));
        assertFalse(cached.exists());

        // The notification row starts the system's app notification settings screen for this
        // package, not an in-app page.
        activity.findViewById(R.id.rl_msg_set).performClick();
        Intent notifications = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", notifications.getAction());
        assertEquals(activity.getPackageName(), notifications.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void downloadsTheNewVersionAndOpensTheInstaller() throws Exception {
        // Grants the storage permission up front, so the update runs the path where the app
        // already holds it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity activity = open();
        activity.findViewById(R.id.rl_check_update).performClick();
        // The update check answers asynchronously, and the version dialog exists only once a
        // TDialog fragment has been added.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TDialog));
        assertEquals("1.1", ((TextView) dialogView(activity, R.id.tv_version_code)).getText().toString());
        assertEquals("修复已知问题", ((TextView) dialogView(activity, R.id.tv_version_content)).getText().toString());

        // The download runs in the background, so the test waits until the installer intent has
        // been started.
        dialogView(activity, R.id.tv_update_now).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is named after the version, "1.1" plus ".apk", in the app's Downloads
        // directory. Finding release.json as its first zip entry checks that the saved bytes form
        // the served archive.
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "1.1.apk");
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(apk.toPath()))) {
            assertEquals("release.json", zip.getNextEntry().getName());
        }
        // The installer receives a content URI from the app's FileProvider, with Download mapped
        // under external_files, rather than a file path.
        assertEquals(Uri.parse("content://com.gardavik.online.fileProvider/external_files/Download/1.1.apk"), install.getData());
    }

    @Test
    public void logsOutOfTheAppAndChatAndCancelsTheAccount() {
        login("13600000002", "");
        // Auto login is switched on first so the assertion after logout can show that logging out
        // turns it off.
        EaseHelper.getInstance().setAutoLogin(true);
        SettingActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_login_out).getVisibility());
        activity.findViewById(R.id.bt_login_out).performClick();
        // Logout finishes the activity, so waiting for isFinishing orders the session checks after
        // it.
        waitFor(activity::isFinishing);
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(EaseHelper.getInstance().getAutoLogin());

        // The logout above ended the session, and cancelling an account needs one, so the same
        // user signs in again.
        login("13600000002", "");
        SettingActivity again = open();
        again.findViewById(R.id.rl_account_cancellation).performClick();
        // Pressing the dialog's tv_right button carries the cancellation through to finishing the
        // page.
        dialogView(again, R.id.tv_right).performClick();
        waitFor(again::isFinishing);
        assertFalse(UserManager.getInstance().isLogin());
        // With the session gone, a freshly opened settings page hides the cancellation row.
        assertEquals(View.GONE, open().findViewById(R.id.rl_account_cancellation).getVisibility());
    }

    @Test
    public void showsAboutUsAndContactUs() {
        SettingActivity activity = open();
        activity.findViewById(R.id.rl_about_us).performClick();
        // The about row's intent is replayed into a built MineActivity; the same class renders
        // both pages, so the intent alone decides the content.
        MineActivity about = Robolectric.buildActivity(MineActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(text(about, R.id.tv_mine_info2).startsWith("Online and offline new trade patterns"));
        // The about page hides the phone icon that the contact page shows.
        assertEquals(View.GONE, about.findViewById(R.id.tv_phone_logo).getVisibility());

        activity.findViewById(R.id.rl_contact_us).performClick();
        MineActivity contact = Robolectric.buildActivity(MineActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(text(contact, R.id.tv_mine_info1).startsWith("Telephone:12345678900"));
        // Tapping the phone icon first asks for confirmation in a dialog.
        contact.findViewById(R.id.tv_phone_logo).performClick();
        assertEquals("Are you sure you want to call?", ((TextView) dialogView(contact, R.id.tv_hint)).getText().toString());
    }
}
