// Stand-in for Umeng push (com.umeng.message): there is no push service here, so the registration
// id is made on this device and notifications come only from what is handed to the PushAgent.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;


import java.util.UUID;

/**
 * 推送入口: 注册得到设备的 registration id, 保存消息和通知点击的处理者
 */
public class PushAgent {

    private static PushAgent instance;

    private final Context mContext;
    private final SharedPreferences mPreferences;
    private int mDisplayNotificationNumber;
    private UmengMessageHandler mMessageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler mNotificationClickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
        mPreferences = mContext.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * 注册设备: 第一次生成 registration id 并保存, 之后沿用
     */
    public void register(IUmengRegisterCallback callback) {
        String id = mPreferences.getString("registration_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            mPreferences.edit().putString("registration_id", id).apply();
        }
        callback.onSuccess(id);
    }

    /**
     * @return 注册前为空串
     */
    public String getRegistrationId() {
        return mPreferences.getString("registration_id", "");
    }

    /**
     * 通知栏最多显示的条数, 0 为不限
     */
    public void setDisplayNotificationNumber(int number) {
        mDisplayNotificationNumber = number;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mNotificationClickHandler = handler;
    }
}
