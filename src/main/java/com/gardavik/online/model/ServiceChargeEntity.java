/*
 * Wraps a response holding one float service charge, read from the serviceCharge key, which stays
 * 0 when that key is absent.
 */
package com.gardavik.online.model;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.net.ObjectResult;

public class ServiceChargeEntity extends ObjectResult {

    @SerializedName("serviceCharge")
    private float serviceCharge;

    public float getServiceCharge() {
        return serviceCharge;
    }
}
