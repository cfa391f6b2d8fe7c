/*
 * Reads the push registration id produced at the app's start, signs a user in, and calls
 * upDeviceToken directly with an anonymous UI that stores whichever callback fires. Once any
 * answer arrives, it checks that the server saved the id for that user.
 */
package com.gardavik.online.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.gardavik.base.net.ObjectResult;
import com.gardavik.online.ChatTestBase;
import com.gardavik.user.login.User;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Push: the registration id made at the app's start is uploaded for the signed-in user, as
 * MainActivity.upDeviceToken does with the phone the login page saved.
 */
public class MainPrecenterTest extends ChatTestBase {

    @Test
    public void uploadsTheRegistrationIdAfterLogin() {
        String registrationId = PushAgent.getInstance(RuntimeEnvironment.getApplication()).getRegistrationId();
        assertFalse(registrationId.isEmpty());
        User user = signIn("13700000041");

        // Any of the three callbacks fills answer[0], so the wait also ends on failure, and the
        // device check then fails.
        Object[] answer = new Object[1];
        new MainPrecenter(null).upDeviceToken("13700000041", registrationId, new com.gardavik.base.base.UI<ObjectResult>() {
            public com.trello.rxlifecycle2.LifecycleProvider getLifecycleProvider() {
                return null;
            }

            public void onSuccess(ObjectResult result) {
                answer[0] = result;
            }

            public void onFail(com.gardavik.base.net.ResponeThrowable e) {
                answer[0] = e;
            }

            public void onGotoLogin(String msg) {
                answer[0] = msg;
            }
        });
        waitFor(() -> answer[0] != null);
        assertEquals(registrationId, server.messages.device(user.getUserId()));
    }
}
