/*
 * Holds a user's head picture and nickname as public fields that Gson fills from JSON.
 */
package com.gardavik.online.model.day;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.net.ObjectResult;

public class HeadModel extends ObjectResult {
    @SerializedName("headPicture")
    public String headPicture;
    @SerializedName("nickName")
    public String nickName;


}
