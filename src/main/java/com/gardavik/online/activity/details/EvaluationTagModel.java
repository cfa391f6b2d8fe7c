/*
 * Holds one evaluation tag: a name, a count shown beside it, a type value, and a mutable check
 * flag that starts false.
 */
package com.gardavik.online.activity.details;

import com.gardavik.base.base.IModel;

public class EvaluationTagModel implements IModel {

    //标签昵称
    private String tagName;

    //标签数量
    private int tagNumber;

    //标签类型
    private int type;

    //子item是否选中
    private boolean isCheck = false;

    public EvaluationTagModel(String tagName, int tagNumber, int type) {
        this.tagName = tagName;
        this.tagNumber = tagNumber;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getTagName() {
        return tagName;
    }

    public int getTagNumber() {
        return tagNumber;
    }
}
