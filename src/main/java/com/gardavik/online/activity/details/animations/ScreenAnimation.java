/*
 * Base for screen animations, supplying a one-second duration constant and the status bar height
 * read from the system dimension resource.
 */
package com.gardavik.online.activity.details.animations;

import android.content.Context;

public abstract class ScreenAnimation {

    protected static final long IMAGE_TRANSLATION_DURATION = 1000;

    private final Context mContext;

    protected ScreenAnimation(Context context) {
        mContext = context;
    }

    protected int getStatusBarHeight() {
        int result = 0;
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Identifier 0 means the resource was not found, so the height stays 0.
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


}
