package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng share (com.umeng.socialize), which no registry here serves; written from this
 * app's callers. A share goes through the platform's own app (WeChat, QQ), and there is none on
 * this device: as the SMS stand-in prints its codes, a share prints what it was given to the
 * output as an outbox, and the listener hears that it is done. Nothing is sent anywhere.
 */
public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMWeb mWeb;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        if (mListener == null) {
            return;
        }
        mActivity.runOnUiThread(() -> {
            System.out.println("Share to " + mPlatform + ": " + mWeb);
            mListener.onStart(mPlatform);
            mListener.onResult(mPlatform);
        });
    }
}
