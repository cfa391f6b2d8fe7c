/*
 * Groups a titled list of ToolItemModel entries built in code; the constructor keeps the list
 * reference it is given and getToolItemList hands back that same list, so changes made through
 * either side are shared.
 */
package com.gardavik.online.model.day;

import com.gardavik.base.base.IModel;

import java.util.List;

public class MineToolModel implements IModel {

    //工具类型
    private int toolType;

    //工具名字对应的值
    private String toolName;

    //每一项工具
    private List<ToolItemModel> toolItemModel;

    public MineToolModel(String toolName, List<ToolItemModel> toolItemModel) {
        this.toolName = toolName;
        this.toolItemModel = toolItemModel;
    }

    public String getToolName() {
        return toolName;
    }

    public List<ToolItemModel> getToolItemList() {
        return toolItemModel;
    }


}
