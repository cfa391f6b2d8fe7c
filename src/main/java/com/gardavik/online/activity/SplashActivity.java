/*
 * Shows the launch screen for 1.5 seconds, then opens GuideActivity on the first run or
 * MainActivity afterwards, and finishes itself. The timer is a main-looper Handler message started
 * in onStart and onRestart and cancelled in onStop. Leaving early therefore never navigates, and
 * returning restarts the full delay.
 */
package com.gardavik.online.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.settings.GuideActivity;
import com.gardavik.ui.base.BaseActivity;

/**
 * 启动页面
 */
public class SplashActivity extends BaseActivity {

    private static final long DELAYTIME = 1500;
    private Handler handler;

    @Override
    public int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        beginTime();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        beginTime();
    }

    private void beginTime() {

        // On return both onRestart and onStart call this, so any pending message is dropped first
        // and only one navigation can fire.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The flag reads false until it is set just after the guide starts, so the guide
                // is shown once.
                if (!SharePreferenceUtil.getBoolean("is_first_join", false)) {
                    gotoActivity(mContext, GuideActivity.class);
                    SharePreferenceUtil.setBoolean("is_first_join", true);
                } else {
                    MainActivity.startActivity(SplashActivity.this);
                }
                finish();
                // Zero animation ids remove the transition.
                overridePendingTransition(0, 0);
            }
        };

        handler.sendEmptyMessageDelayed(0, DELAYTIME);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
