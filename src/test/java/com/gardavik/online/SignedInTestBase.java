package com.gardavik.online;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.gardavik.base.base.UI;
import com.gardavik.base.net.HttpResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.online.constants.LoginApi;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.user.login.User;
import com.gardavik.user.login.UserManager;
import com.trello.rxlifecycle2.LifecycleProvider;

import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

/**
 * Tests of screens behind sign-in: a user registered through the stand-in and signed in the way
 * the login page does it, requests answered, and the views of a TDialog.
 */
public abstract class SignedInTestBase extends AppTestBase {

    /** The request's data, or its ResponeThrowable when the stand-in refused it. */
    protected static Object answer(Observable<? extends HttpResult<?>> request) {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        OkHttpUtil.request((Observable) request, new UI<Object>() {
            public LifecycleProvider getLifecycleProvider() {
                return null;
            }

            public void onSuccess(Object object) {
                answer.set(new Object[]{object});
            }

            public void onFail(ResponeThrowable e) {
                answer.set(new Object[]{e});
            }

            public void onGotoLogin(String msg) {
                answer.set(new Object[]{new ResponeThrowable(msg, null)});
            }
        });
        waitFor(() -> answer.get() != null);
        return answer.get()[0];
    }

    /** Registers the phone (with an invite code, or "") and signs the app in as that user. */
    protected static User login(String phone, String inviteCode) {
        LoginApi api = OkHttpUtil.createService(LoginApi.class);
        answer(api.onSendCode(phone, "1"));
        User user = (User) answer(api.onLoginByCode(phone, server.lastCode(phone), inviteCode));
        UserManager.getInstance().login(user);
        // The device has been up a while: OnLoginClickListener takes a tap in the first 500 ms
        // for a quick second one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        return user;
    }

    /** A view of the TDialog that the activity shows now. */
    protected static <V extends View> V dialogView(FragmentActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TDialog && fragment.getView() != null) {
                return fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError("no dialog shows");
    }
}
