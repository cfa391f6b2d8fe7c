/*
 * A selectable item made of a display name and a check flag that the caller toggles with setCheck.
 * The flag starts false.
 */
package com.gardavik.online.model;

import com.gardavik.base.base.IModel;

/**
 * 完善信息页的行业选项
 */
public class TradeEntity implements IModel {
    private String name;
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
