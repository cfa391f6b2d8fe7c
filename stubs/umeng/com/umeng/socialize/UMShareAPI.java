package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Umeng share (com.umeng.socialize), which no registry here serves; written from this
 * app's callers. The real SDK finishes a share when the platform's app returns to the activity;
 * here no platform app is ever opened (see ShareAction), so no result is waiting.
 */
public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
