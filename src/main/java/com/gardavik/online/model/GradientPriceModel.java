/*
 * One tier of quantity-based pricing read from JSON: minimum quantity, unit price and tier name.
 * It also has three unannotated fields, a cursor position and two flags for showing the quantity
 * and price texts in red. An instance initializer resets those three fields on every new object.
 */
package com.gardavik.online.model;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;

public class GradientPriceModel implements IModel {
    private int cursorL;
    private boolean isTextRedBatchNumber;
    private boolean isTextRedGradientPrice;

    /**
     * 选中光标
     */
    public int getCursorL() {
        return cursorL;
    }

    public void setCursorL(int cursorL) {
        this.cursorL = cursorL;
    }

    /**
     * 改变批数字体
     * @return boolean
     */
    public boolean isTextRedBatchNumber() {
        return isTextRedBatchNumber;
    }

    public void setTextRedBatchNumber(boolean textRedBatchNumber) {
        isTextRedBatchNumber = textRedBatchNumber;
    }

    /**
     * 改变阶梯价字体
     * @return boolean
     */
    public boolean isTextRedGradientPrice() {
        return isTextRedGradientPrice;
    }

    public void setTextRedGradientPrice(boolean textRedGradientPrice) {
        isTextRedGradientPrice = textRedGradientPrice;
    }

    {
        // Runs before any constructor body, so every new instance starts with cursor -1 and both
        // red flags false. Gson builds objects through the implicit no-argument constructor, so
        // deserialized instances get these values too unless the JSON carries the same field
        // names.
        cursorL = -1;
        isTextRedBatchNumber = false;
        isTextRedGradientPrice = false;
    }

    /**
     * 起批件数
     */
    @SerializedName("minQuantity")
    private int startingBatchNumber = 0;

    /**
     * 阶梯价格
     */
    @SerializedName("unitPrice")
    private float gradientPrice = 0;

    /**
     * 阶梯价名字
     */
    @SerializedName("priceName")
    private String priceName;

    public String getPriceName() {
        return priceName;
    }

    public int getStartingBatchNumber() {
        return startingBatchNumber;
    }

    public void setStartingBatchNumber(int startingBatchNumber) {
        this.startingBatchNumber = startingBatchNumber;
    }

    public float getGradientPrice() {
        return gradientPrice;
    }

    public void setGradientPrice(float gradientPrice) {
        this.gradientPrice = gradientPrice;
    }
}
