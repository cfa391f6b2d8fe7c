/*
 * Debounces clicks and routes them by sign-in state. onClick compares SystemClock.elapsedRealtime
 * with the last accepted click. Once more than mTimeInterval has passed, it runs onLoginClick for
 * a signed-in user or opens LoginActivity otherwise. Taps inside the interval go to onFastClick.
 */
package com.gardavik.online.callback;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.gardavik.online.activity.LoginActivity;
import com.gardavik.ui.base.BaseActivity;
import com.gardavik.user.login.UserManager;

public abstract class OnLoginClickListener implements View.OnClickListener {

    private long mLastClickTime;
    private long mTimeInterval = 500;
    private final Context mContext;


    public OnLoginClickListener() {
        mContext = BaseActivity.getContext();
    }


    public OnLoginClickListener(long timeInterval) {
        this();
        this.mTimeInterval = timeInterval;
    }

    @Override
    public void onClick(View v) {
        long currentClickTime = SystemClock.elapsedRealtime();
        long elapsedTime = currentClickTime - mLastClickTime;
        // The test is strictly greater: with the default 500 ms and an accepted click at 1000, a
        // tap at 1500 is fast and one at 1501 is accepted.
        if (elapsedTime > mTimeInterval) {

            if(UserManager.getInstance().isLogin()){
                onLoginClick();
            }else {
                LoginActivity.startActivity(BaseActivity.getContext());
            }
            // Recorded on both branches, while fast taps leave it unchanged, so the window always
            // runs from the last accepted click.
            mLastClickTime = currentClickTime;
        } else {
            /** 快速点击 */
            onFastClick();
        }

    }

    protected abstract void onLoginClick();

    /**
     * 快速点击时间间隔 ： mTimeInterval
     */
    protected void onFastClick() {

    }}
