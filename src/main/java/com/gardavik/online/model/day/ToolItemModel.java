/*
 * Describes one tool entry built in code rather than parsed, holding a type string, a label and an
 * int icon value.
 */
package com.gardavik.online.model.day;

import com.gardavik.base.base.IModel;

public class ToolItemModel implements IModel {

    private int itemToolIcon;

    private String itemToolType;

    private String itemToolName;

    /**
     * Arguments come as type, name, icon, which differs from the field order above.
     */
    public ToolItemModel(String itemToolType, String itemToolName, int itemToolIcon) {
        this.itemToolType = itemToolType;
        this.itemToolName = itemToolName;
        this.itemToolIcon = itemToolIcon;
    }

    public String getItemToolType() {
        return itemToolType;
    }

    public String getItemToolName() {
        return itemToolName;
    }

    public int getItemToolIcon() {
        return itemToolIcon;
    }
}
