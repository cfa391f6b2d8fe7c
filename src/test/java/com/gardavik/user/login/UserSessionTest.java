/*
 * Talks to the server through OkHttpUtil with a small UI that records whichever callback fires.
 * register sends a login code and then signs in with the code the server last issued for that
 * phone, which gives a User with a token. The tests check that user-detail requests depend on the
 * signed-in user's token. They also clear UserManager's static instance by reflection to check
 * that a rebuilt manager loads the saved user, and then put the running instance back for later
 * tests.
 */
package com.gardavik.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.online.AppTestBase;
import com.gardavik.online.constants.LoginApi;
import com.trello.rxlifecycle2.LifecycleProvider;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The signed-in user's token goes with each request, a request without it is sent to the login
 * page, and the saved user comes back on a new start.
 */
public class UserSessionTest extends AppTestBase {

    /** Records what OkHttpUtil reports. */
    private static class Answer<T> implements UI<T> {
        /**
         * Null until a callback runs; waitFor polls it, and the last callback to fire wins.
         */
        final AtomicReference<Object> result = new AtomicReference<>();

        public LifecycleProvider getLifecycleProvider() {
            return null;
        }

        public void onSuccess(T object) {
            result.set(object);
        }

        public void onFail(ResponeThrowable e) {
            result.set(e);
        }

        public void onGotoLogin(String msg) {
            // The prefix tells a login redirect apart from a success that carries a String.
            result.set("login: " + msg);
        }
    }

    private Object requestUserDetail() {
        Answer<Object> answer = new Answer<>();
        OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class).getUserDetail(new HashMap<>()), answer);
        waitFor(() -> answer.result.get() != null);
        return answer.result.get();
    }

    private User register(String phone) {
        Answer<Object> sent = new Answer<>();
        // Sends a code first, so that the server has one to return through lastCode.
        OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class).onSendCode(phone, "1"), sent);
        waitFor(() -> sent.result.get() != null);
        Answer<User> login = new Answer<>();
        OkHttpUtil.request(OkHttpUtil.createService(LoginApi.class).onLoginByCode(phone, server.lastCode(phone), ""), login);
        waitFor(() -> login.result.get() != null);
        return (User) login.result.get();
    }

    @Test
    public void requestsCarryTheTokenOfTheSignedInUser() {
        // A new User has no token, so the request gets a go-to-login message instead of the
        // details.
        UserManager.getInstance().login(new User()); // a user without a token
        assertEquals("login: 请先登录", requestUserDetail());

        UserManager.getInstance().login(register("13900000001"));
        UserDetailEntity detail = ((UserDetailEntity.AdapterEntity) requestUserDetail()).getUserDetail();
        // The phone in the details matches the registered one, so the token named that user.
        assertEquals("13900000001", detail.getcTelephone());
    }

    @Test
    public void savedUserIsRestoredOnANewStart() throws Exception {
        User user = register("13900000002");
        UserManager.getInstance().login(user);
        UserManager running = UserManager.getInstance();

        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the static instance cleared, the next getInstance builds a new manager, which must
        // load the user from storage.
        instance.set(null, null);
        UserManager restored = UserManager.getInstance();
        assertTrue(restored.isLogin());
        assertEquals(user.getUserId(), restored.getUser().getUserId());
        assertEquals(user.getToken(), restored.getUser().getToken());

        // Logging out removes the saved user, so the next new instance starts signed out.
        restored.logout(LoginStatus.LOGOUT_EXIT);
        instance.set(null, null);
        assertFalse(UserManager.getInstance().isLogin());
        // later tests need the instance that StoreUtil watches (it asks for the store of each user signed in)
        running.logout(LoginStatus.LOGOUT_EXIT);
        // The first manager goes back in place for later tests, also logged out.
        instance.set(null, running);
    }
}
