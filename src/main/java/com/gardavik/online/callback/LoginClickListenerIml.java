/*
 * OnLoginClickListener subclass whose signed-in click action is empty.
 */
package com.gardavik.online.callback;

public class LoginClickListenerIml extends OnLoginClickListener {

    @Override
    protected void onLoginClick() {

    }
}
