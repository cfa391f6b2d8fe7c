package com.gardavik.online;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.gardavik.base.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The start command (README): starts the backend stand-in, then the app the way Android starts
 * it, through MyApplication and the manifest's launcher activity (or the activity named by
 * -Dactivity=...), follows the activities the app's own code opens, prints each and writes a PNG
 * of the last one's screen (-Dscreen=..., default target/screen.png). Each run is a first run
 * (splash, then the guide, which waits for the user) unless -DfirstRun=false sets the flag the
 * splash screen leaves after the first run, so that the splash opens Main.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(Integer.getInteger("port", 8080));
        System.setProperty("api.host", "http://127.0.0.1:" + server.port() + "/");
        if (!Boolean.parseBoolean(System.getProperty("firstRun", "true"))) {
            SharePreferenceUtil.setBoolean("is_first_join", true);
        }
        Intent intent;
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            android.content.Context context = RuntimeEnvironment.getApplication();
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        }
        Activity activity = launch(intent);
        long end = System.currentTimeMillis() + Long.getLong("seconds", 5) * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // system screens (a permission request, settings) are not followed
            if (next != null && next.getComponent() != null) {
                activity = launch(next);
            }
            Thread.sleep(50);
        }
        System.out.println("Showing: " + activity.getClass().getName());
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String file = System.getProperty("screen", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file);
        server.stop();
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Started: " + type.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }
}
