/*
 * Inherits all WeChat callback handling from the Umeng share library's base activity.
 */
package com.gardavik.online.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
