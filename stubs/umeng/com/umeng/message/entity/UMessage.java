// Stand-in for Umeng push (com.umeng.message): there is no push service here, so the registration
// id is made on this device and notifications come only from what is handed to the PushAgent.
package com.umeng.message.entity;

import org.json.JSONObject;

/**
 * 一条推送消息, 保留原始 JSON
 */
public class UMessage {

    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
    }

    public JSONObject getRaw() {
        return raw;
    }
}
