package com.gardavik.online;

import com.gardavik.base.base.UI;
import com.gardavik.base.net.HttpResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.online.constants.LoginApi;
import com.gardavik.user.login.User;
import com.gardavik.user.login.UserManager;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

/**
 * Tests of chat and messages: users sign in as the app does after a login (the user, then the
 * chat client with the user's chat account); both sides of a chat take turns in one client.
 */
public abstract class ChatTestBase extends AppTestBase {

    /** Sends a request through the app's client; answers its object, or the failure. */
    protected static Object call(Observable<? extends HttpResult<?>> observable) {
        AtomicReference<Object> result = new AtomicReference<>();
        OkHttpUtil.request((Observable) observable, new UI<Object>() {
            public LifecycleProvider getLifecycleProvider() {
                return null;
            }

            public void onSuccess(Object object) {
                result.set(object);
            }

            public void onFail(ResponeThrowable e) {
                result.set(e);
            }

            public void onGotoLogin(String msg) {
                result.set(msg);
            }
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /** Registers the phone (or logs it in again) by SMS code and signs its user in. */
    protected static User signIn(String phone) {
        call(OkHttpUtil.createService(LoginApi.class).onSendCode(phone, "1"));
        User user = (User) call(OkHttpUtil.createService(LoginApi.class).onLoginByCode(phone, server.lastCode(phone), ""));
        switchTo(user);
        return user;
    }

    protected static void switchTo(User user) {
        UserManager.getInstance().login(user);
        EMClient.getInstance().logout(true, IGNORE);
        EMClient.getInstance().login(user.getHxID(), user.getHxPsd(), IGNORE);
    }

    /** Sets the signed-in user's chat profile as the login page does: nickname and store JSON. */
    protected static void setOwnInfo(String nickName, String ext) {
        EMUserInfo info = new EMUserInfo();
        info.setNickName(nickName);
        info.setExt(ext);
        EMClient.getInstance().userInfoManager().updateOwnInfo(info, new EMValueCallBack<String>() {
            public void onSuccess(String value) {
            }

            public void onError(int error, String errorMsg) {
            }
        });
    }
}
