/*
 * Holds a scale's id and number as strings, with Gson mapping them to and from the JSON keys
 * scale_id and scale_number. Values come in through the constructor or the setters.
 */
package com.gardavik.online.view;

import com.google.gson.annotations.SerializedName;

public class ScaleModel {
    @SerializedName("scale_id")
    private String scaleId;

    @SerializedName("scale_number")
    private String scaleNumber;

    public ScaleModel(String scaleId, String scaleNumber) {
        this.scaleId = scaleId;
        this.scaleNumber = scaleNumber;
    }

    public String getScaleId() {
        return scaleId;
    }

    public void setScaleId(String scaleId) {
        this.scaleId = scaleId;
    }

    public String getScaleNumber() {
        return scaleNumber;
    }

    public void setScaleNumber(String scaleNumber) {
        this.scaleNumber = scaleNumber;
    }
}
