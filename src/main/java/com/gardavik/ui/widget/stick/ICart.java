/*
 * Base for the rows of a store-grouped purchase list: subclasses report their kind through
 * getType, and each row here holds its checked state, its own position and its store's position. A
 * type other than 1 or 2 counts as neither kind.
 */
package com.gardavik.ui.widget.stick;

/**
 * 采购单列表项: 店铺(组)或 SKU, 记录选中状态和在列表中的位置
 */
public abstract class ICart {

    private boolean checked;
    private int position;
    private int groupPosition;

    /**
     * @return 1 店铺, 2 SKU
     */
    public abstract int getType();

    public boolean isGroup() {
        return getType() == 1;
    }

    public boolean isSKU() {
        return getType() == 2;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 所在店铺在列表中的位置
     */
    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }
}
