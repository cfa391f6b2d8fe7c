/*
 * Holds a single ExtraModel in extra, which stays null until setExtra is called.
 */
package com.gardavik.online.model.pay;

import com.gardavik.online.ExtraModel;

public class NotificationMsgModel {
    private ExtraModel extra;

    public ExtraModel getExtra() {
        return extra;
    }

    public void setExtra(ExtraModel extra) {
        this.extra = extra;
    }
}
