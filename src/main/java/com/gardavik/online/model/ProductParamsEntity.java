/*
 * Represents a product parameter node that can hold child nodes of the same type, filled from the
 * parameterList key, so a Gson response becomes a tree of categories and values. The checked flag,
 * the type and the checked-child index carry no key annotation and are set through setters.
 * AdapterEntity wraps the top-level list found under the result key.
 */
package com.gardavik.online.model;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductParamsEntity implements IModel {

    @SerializedName("id")
    private int id;
    @SerializedName("sort")
    private int sortId;
    @SerializedName("nParent")
    private int parent;
    @SerializedName("name")
    private String name;

    /**
     * Together with type and mCheckedChildPosition, this has no SerializedName and is set through
     * its setter.
     */
    private boolean checked;
    private int type;
    /**
     * Starts at -1, which is outside every list index, until setCheckedChildPosition stores a
     * child's position.
     */
    private int mCheckedChildPosition = -1;

    @SerializedName("parameterList")
    private List<ProductParamsEntity> childNodes;

    public ProductParamsEntity() {
    }

    public ProductParamsEntity(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public int getCheckedChildPosition() {
        return mCheckedChildPosition;
    }

    public void setCheckedChildPosition(int mCheckedChildPosition) {
        this.mCheckedChildPosition = mCheckedChildPosition;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Creates the child list on first use and returns this, so calls can chain. For example,
     * root.addChildNodes(a).addChildNodes(b) leaves root with the two children a and b in that
     * order.
     */
    public ProductParamsEntity addChildNodes(ProductParamsEntity model) {
        if (childNodes == null) {
            childNodes = new ArrayList<>();
        }
        childNodes.add(model);
        return this;
    }

    /**
     * The exact negation of isChildNodeEmpty, with both relying on EmptyUtil for the test.
     */
    public boolean isChildNodeNotEmpty() {
        return !EmptyUtil.isEmpty(childNodes);
    }

    public boolean isChildNodeEmpty() {
        return EmptyUtil.isEmpty(childNodes);
    }

    public List<ProductParamsEntity> getChildNodes() {
        return childNodes;
    }

    public void setChildNodes(List<ProductParamsEntity> childNodes) {
        this.childNodes = childNodes;
    }

    /**
     * Static, unlike ProductEntity's inner wrappers, so Gson can build it without an outer
     * instance. isEmpty delegates to EmptyUtil.
     */
    public static class AdapterEntity extends ObjectResult {

        @SerializedName("result")
        List<ProductParamsEntity> list;

        public boolean isEmpty() {
            return EmptyUtil.isEmpty(list);
        }

        public List<ProductParamsEntity> getList() {
            return list;
        }

        public void setList(List<ProductParamsEntity> list) {
            this.list = list;
        }
    }
}
