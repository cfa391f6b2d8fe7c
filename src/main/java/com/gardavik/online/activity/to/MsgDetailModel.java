/*
 * Gson response model for a message detail: the JSON key "msContent" fills sContent and "title"
 * fills title, and both are exposed through read-only getters.
 */
package com.gardavik.online.activity.to;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.net.ObjectResult;

public class MsgDetailModel extends ObjectResult {

    @SerializedName("msContent")
    private String sContent;
    @SerializedName("title")
    private String title;

    public String getsContent() {
        return sContent;
    }

    public String getTitle() {
        return title;
    }
}
