// Stand-in for Umeng push (com.umeng.message): there is no push service here, so the registration
// id is made on this device and notifications come only from what is handed to the PushAgent.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * 收到消息的处理: 子类覆盖需要的方法
 */
public class UmengMessageHandler {

    /**
     * 通知消息
     */
    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }

    /**
     * @return 自定义的通知样式, null 为默认
     */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }

    /**
     * 自定义(透传)消息
     */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
