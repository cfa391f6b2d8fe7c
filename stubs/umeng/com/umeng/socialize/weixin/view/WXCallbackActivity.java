// Stand-in for Umeng share's WeChat callback screen (com.umeng.socialize, not served here): WeChat
// opens the app's wxapi.WXEntryActivity with a share or sign-in result; there is no WeChat app
// here, so the screen only closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
