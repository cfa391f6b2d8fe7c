/*
 * Tests the app's start and its main screen in Robolectric: the splash timing and the first-run
 * guide, switching tabs and pressing back twice to exit, the login and store checks before
 * publishing, the update and notification dialogs, and opening a tapped push message. Its static
 * helpers are used by other tests as well. idle moves the main looper's clock forward, next and
 * started follow the intent an activity launched, launch goes through the package's launcher
 * intent, and main builds MainActivity and then refuses the permission requests it makes on start.
 * SharePreferenceUtil values and UserManager's login outlive each activity, so later steps see
 * what earlier ones stored.
 */
package com.gardavik.online.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.online.R;
import com.gardavik.online.SellerTestBase;
import com.gardavik.online.activity.mine.LogisticsOrderListActivity;
import com.gardavik.online.activity.order.OrderActivity;
import com.gardavik.online.activity.order.PaySuccessActivity;
import com.gardavik.online.activity.publish.PublishActivity;
import com.gardavik.online.activity.settings.GuideActivity;
import com.gardavik.online.activity.settings.GuideFragment;
import com.gardavik.online.activity.shop.OpenShopActivity;
import com.gardavik.online.activity.to.MsgDetailActivity;
import com.gardavik.online.fragment.HomeFragment;
import com.gardavik.online.fragment.NewSortFragment;
import com.gardavik.user.login.User;
import com.gardavik.user.login.UserManager;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The program's start and the main screen: splash, first-run guide, tabs, back twice, publish
 * from the bottom bar, the update check, a tapped push, and the order page after a payment.
 */
public class MainActivityTest extends SellerTestBase {

    /**
     * Moves the paused main looper's clock forward and runs everything that falls due, which fires
     * delayed tasks such as the splash timer.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the activity that the given one started last, the way Android would. */
    public static Activity next(Activity from) {
        // Takes the next started intent off the queue, so a second call sees the intent started
        // after it.
        return next(from, shadowOf(from).getNextStartedActivity());
    }

    public static Activity next(Activity from, Intent intent) {
        try {
            // Builds the activity class that the intent names; setup brings it to resumed, as the
            // system would after startActivity.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // The intent named a class that cannot be loaded.
            throw new AssertionError(e);
        }
    }

    /**
     * Blocks in real time, for code that reads the wall clock instead of the looper's clock.
     */
    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Class name of the next started activity, or null if none was started; the intent is taken
     * off the queue.
     */
    static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Starts SplashActivity with the package's launcher intent, as a tap on the app icon would.
     */
    static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    public static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets one second pass so that start-up tasks run before the permission requests are
        // answered.
        idle(1000);
        // the user turns down the notification permission that the first start asks for
        answerPermissions(main, PackageManager.PERMISSION_DENIED);
        return main;
    }

    /** The system's permission screen answers the activity's pending requests. */
    public static void answerPermissions(Activity activity, int answer) {
        // Answers pending permission requests one after another and stops at the first started
        // intent that is not a request, leaving that intent for the test.
        Intent asked;
        while ((asked = shadowOf(activity).peekNextStartedActivity()) != null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction())) {
            // Takes the request off the queue so that the loop moves on.
            shadowOf(activity).getNextStartedActivity();
            String[] names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            // Only a grant changes the app's permissions; a denial just reports its results.
            if (answer == PackageManager.PERMISSION_GRANTED) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            }
            // One result for each requested name, all with the same answer; for example, two names
            // denied give two PERMISSION_DENIED entries.
            int[] results = new int[names.length];
            java.util.Arrays.fill(results, answer);
            // Returns the names and their results to the activity as the result of the request
            // intent.
            shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        }
    }

    @Test
    public void firstStartShowsTheGuideThenMainAndLaterStartsGoStraightToMain() {
        Activity splash = launch();
        // Nothing has started at 1.4 s, but by 1.6 s the splash has started its next screen and is
        // finishing, so its delay lies between the two.
        idle(1400);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idle(200);
        assertTrue(splash.isFinishing());
        Intent toGuide = shadowOf(splash).getNextStartedActivity();
        // On a first run the splash opens the guide.
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class, toGuide).setup();
        GuideActivity guide = controller.get();
        // Taps the right-hand button of the dialog that the guide shows when it opens.
        dialogView(guide, R.id.tv_right).performClick();
        View enter = guide.findViewById(R.id.tv_monitor_guide);
        assertEquals(View.GONE, enter.getVisibility());
        ((ViewPager) guide.findViewById(R.id.guide_view_pager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());

        // Rotated on the last page: the restored guide still shows the last picture
        guide = controller.recreate().get();
        // The resumed GuideFragment is the page on screen; after the recreate it must still show
        // the third picture.
        ImageView picture = (ImageView) guide.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof GuideFragment && page.isResumed()).findFirst().get().requireView();
        assertEquals(R.mipmap.icon_guide3, shadowOf(picture.getDrawable()).getCreatedFromResId());
        enter = guide.findViewById(R.id.tv_monitor_guide);
        enter.performClick();
        assertTrue(guide.isFinishing());
        // Entering from the guide opens MainActivity.
        Activity main = next(guide);
        assertTrue(main instanceof MainActivity);

        // The guide is not shown again on a later start, because the first run's state is kept, so
        // the splash goes straight to MainActivity.
        Activity again = launch();
        idle(1500);
        assertEquals(MainActivity.class.getName(), started(again));
    }

    @Test
    public void tabsSwitchAndBackTwiceLeaves() {
        MainActivity main = main();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // Home is the first page shown in fl_content.
        assertTrue(home instanceof HomeFragment);
        assertTrue(main.findViewById(R.id.iv_home).isSelected());
        assertEquals("Sort", ((TextView) main.findViewById(R.id.tv_sort)).getText().toString());
        main.findViewById(R.id.ll_sort).performClick();
        idle(100);
        // The sort tab hides home instead of removing it, so the same home instance comes back
        // later.
        assertTrue(main.mCurrentFramgent instanceof NewSortFragment);
        assertTrue(main.mCurrentFramgent.isVisible());
        assertTrue(home.isHidden());
        assertTrue(main.findViewById(R.id.iv_sort).isSelected());
        assertFalse(main.findViewById(R.id.iv_home).isSelected());
        // goHome shows the kept home fragment again.
        main.goHome();
        idle(100);
        assertTrue(home.isVisible());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A first back press only shows a toast.
        main.dispatchKeyEvent(back);
        assertEquals("Press again to exit the program", ShadowToast.getTextOfLatestToast());
        // the screen times the presses by the wall clock
        sleep(2100);
        // Coming more than two seconds after the first press, this one counts as a new first
        // press.
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        sleep(1000);
        // A press one second after the previous one finishes the screen, so the exit window is
        // longer than one second and shorter than 2.1 seconds.
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void publishChecksTheStoreFirst() {
        // Once logged out, the publish button opens the login page.
        UserManager.getInstance().logout(2);
        MainActivity main = main();
        main.findViewById(R.id.ll_publish).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));

        // A signed-in user without a store is sent to open one.
        login("13711110011", "");
        main.findViewById(R.id.ll_publish).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(OpenShopActivity.class.getName(), started(main));

        // A seller whose store was accepted goes straight to publishing.
        seller("13711110012", "Publish Check Store");
        main.findViewById(R.id.ll_publish).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(PublishActivity.class.getName(), started(main));

        // a store whose name another store has is refused by the review: open it again
        seller("13711110013", "Publish Check Store");
        main.findViewById(R.id.ll_publish).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(OpenShopActivity.class.getName(), started(main));
    }

    @Test
    public void startChecksForUpdatesAndRemindsToAllowNotificationsEveryThreeDays() {
        Context app = RuntimeEnvironment.getApplication();
        // With notifications turned off, the start asks the user to allow them.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity main = main();
        // The update dialog depends on an answer from the server, so the test waits for it.
        waitFor(() -> dialogView(main, R.id.tv_version_code) != null);
        assertEquals("1.1", ((TextView) dialogView(main, R.id.tv_version_code)).getText().toString());
        assertEquals("通知设置管理", ((TextView) dialogView(main, R.id.tv_title)).getText().toString());
        // Confirming the notification dialog opens the app's notification settings and stores
        // today's day of the year.
        dialogView(main, R.id.tv_right).performClick();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR);
        assertEquals(today, SharePreferenceUtil.getInt("lastDayTime", 0));

        // A second start on the same day shows no reminder.
        assertNull(dialogView(main(), R.id.tv_title));
        // Moving the stored day back three days makes the next start show the reminder again.
        SharePreferenceUtil.setInt("lastDayTime", today - 3);
        assertTrue(dialogView(main(), R.id.tv_title) != null);

        // "update now" downloads the package and hands it to the installer
        shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Uses the update dialog of the first main screen, which is still open.
        dialogView(main, R.id.tv_update_now).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The intent handed to the installer carries the APK MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
    }

    @Test
    public void aTappedPushOpensItsMessageAndTheTokenIsUploadedAfterLogin() throws Exception {
        User seller = login("13711110021", "");
        // the login page keeps the phone until the token is uploaded
        SharePreferenceUtil.setString("userPhone", "13711110021");
        // Stores an order message on the server for the seller's id and keeps its id for the push
        // below.
        int id = server.messages.addOrderMessage(true, 1, Integer.parseInt(seller.getUserId()), 11, "New order", "Order 11 was placed");
        MainActivity main = main();
        Context app = RuntimeEnvironment.getApplication();
        String registrationId = PushAgent.getInstance(app).getRegistrationId();
        // After the main screen starts, the server holds the push registration id for the seller.
        waitFor(() -> registrationId.equals(server.messages.device(seller.getUserId())));
        // The saved phone is cleared after the upload.
        waitFor(() -> SharePreferenceUtil.getString("userPhone", "").isEmpty());

        // the push service hands a tapped notification to the handler that Main set
        Field field = PushAgent.class.getDeclaredField("mNotificationClickHandler");
        // The handler field is private, so it is read through reflection.
        field.setAccessible(true);
        UmengNotificationClickHandler handler = (UmengNotificationClickHandler) field.get(PushAgent.getInstance(app));
        // The push carries the message id and role 1 in its extra, as a tapped notification would.
        JSONObject raw = new JSONObject().put("extra", "{\"msgID\":\"" + id + "\",\"role\":\"1\"}");
        handler.launchApp(app, new UMessage(raw));
        Activity detail = next(main);
        assertTrue(detail instanceof MsgDetailActivity);
        TextView content = detail.findViewById(R.id.tv_msg_content);
        // The content comes from the server, so the test waits for it.
        waitFor(() -> content.getText().toString().equals("Order 11 was placed"));
    }
}
