package com.gardavik.online;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.gardavik.base.base.StoreEntity;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.ApiHost;
import com.gardavik.base.net.HttpResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.online.constants.LoginApi;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.user.login.StoreUtil;
import com.gardavik.user.login.User;
import com.gardavik.user.login.UserManager;
import com.trello.rxlifecycle2.LifecycleProvider;

import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import io.reactivex.Observable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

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

    /**
     * Waits until StoreUtil holds a store that passes the check (null for none), asking it again
     * each second: an answer asked before the store opened or changed can land after a newer one,
     * so the wait passes only when no request of the app's client has been out for two looks.
     */
    protected static void waitForStore(Predicate<StoreEntity> check) {
        Dispatcher requests = ReflectionHelpers.<OkHttpClient>getStaticField(OkHttpUtil.class, "sClient").dispatcher();
        long[] asked = {System.currentTimeMillis()};
        int[] quiet = {0};
        waitFor(() -> {
            boolean holds = check.test(StoreUtil.getInstance().getStore());
            quiet[0] = holds && requests.runningCallsCount() == 0 ? quiet[0] + 1 : 0;
            if (!holds && System.currentTimeMillis() - asked[0] >= 1000) {
                asked[0] = System.currentTimeMillis();
                StoreUtil.getInstance().checkStore();
            }
            return quiet[0] >= 2;
        });
    }

    /** The view with this id in a TDialog that the activity shows now, or null when none holds it. */
    protected static <V extends View> V dialogView(FragmentActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TDialog && fragment.getView() != null && fragment.getView().findViewById(id) != null) {
                return fragment.getView().findViewById(id);
            }
        }
        return null;
    }

    /** Posts a form to the stand-in through the app's client as the signed-in user. */
    protected static HttpResult<?> post(String path, RequestBody body) {
        AtomicReference<String> answer = new AtomicReference<>();
        OkHttpUtil.request(ApiHost.getHost() + "hdmyb2b_server/" + path, body, new Callback() {
            public void onFailure(Call call, IOException e) {
                answer.set(e.toString());
            }

            public void onResponse(Call call, Response response) throws IOException {
                answer.set(response.body().string());
            }
        });
        waitFor(() -> answer.get() != null);
        HttpResult<?> result = OkHttpUtil.isSuccessful(answer.get());
        if (result == null || result.getCode() != 200) {
            throw new AssertionError(answer.get());
        }
        return result;
    }

    /** A spec in the publish form's JSON: stock, then pairs of starting quantity and unit price. */
    protected static String spec(String name, int stock, double... tiers) {
        StringBuilder prices = new StringBuilder();
        for (int i = 0; i < tiers.length; i += 2) {
            prices.append(i == 0 ? "" : ",").append("{\"minQuantity\":").append((int) tiers[i])
                    .append(",\"unitPrice\":").append(tiers[i + 1]).append('}');
        }
        return "{\"sacleName\":\"" + name + "\",\"unitMeasure\":\"扎\",\"inventory\":" + stock
                + ",\"isBan\":0,\"priceList\":[" + prices + "]}";
    }
}
