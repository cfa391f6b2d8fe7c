package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng push (com.umeng.message), whose SDK needs Umeng's common library that no
 * registry here serves; written from this app's callers. One agent per app keeps the handler of
 * pushed messages; null stops handling them.
 */
public class PushAgent {

    private static PushAgent sInstance;
    private UmengMessageHandler mMessageHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }
}
