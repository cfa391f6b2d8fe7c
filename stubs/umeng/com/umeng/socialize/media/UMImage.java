package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng share (com.umeng.socialize), which no registry here serves; written from this
 * app's callers. An image of the app's resources that goes with a share.
 */
public class UMImage {

    private final Context mContext;
    private final int mResId;

    public UMImage(Context context, int resId) {
        mContext = context.getApplicationContext();
        mResId = resId;
    }

    @Override
    public String toString() {
        return mContext.getResources().getResourceName(mResId);
    }
}
