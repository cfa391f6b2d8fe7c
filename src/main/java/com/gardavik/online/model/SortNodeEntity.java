/*
 * A node in a product-category tree. Gson fills name, type, id, sort order and product list from
 * JSON. Child nodes, the checked flag and the checked child position are kept on the client for
 * the selection UI. addChildNodes creates the child list on first use and returns the node, so
 * calls can be chained. AdapterEntity wraps the "productCategoryList" array of a response.
 */
package com.gardavik.online.model;

import com.google.gson.annotations.SerializedName;
import com.gardavik.base.base.IModel;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class SortNodeEntity implements IModel {
    @SerializedName("cName")
    private String name;
    @SerializedName("type")
    private int type;
    @SerializedName("id")
    private int id;
    /**
     * Null until addChildNodes or setChildNodes runs, unless the JSON has a key literally named
     * "childNodes".
     */
    private List<SortNodeEntity> childNodes;
    private boolean checked;
    /**
     * -1 means no child is selected. getCheckedChildPosition/getmCheckedChildPosition and both
     * setters read and write this same field.
     */
    private int mCheckedChildPosition = -1;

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

    /**
     * Lets Gson build instances through reflection while code outside must supply at least a name.
     */
    private SortNodeEntity() {
    }

    public SortNodeEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public SortNodeEntity(String name) {
        this.name = name;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    //产品排序

    @SerializedName("nSort")
    private int sortId;

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public List<ProductEntity> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductEntity> productList) {
        this.productList = productList;
    }

    public int getmCheckedChildPosition() {
        return mCheckedChildPosition;
    }

    public void setmCheckedChildPosition(int mCheckedChildPosition) {
        this.mCheckedChildPosition = mCheckedChildPosition;
    }

    @SerializedName("productList")
    public List<ProductEntity> productList;

    /**
     * Appends node and returns this, not the child. For example, new
     * SortNodeEntity("A").addChildNodes(b).addChildNodes(c) leaves A with children [b, c].
     */
    public SortNodeEntity addChildNodes(SortNodeEntity node) {
        if (this.childNodes == null)
            childNodes = new ArrayList<>();
        childNodes.add(node);
        return this;
    }

    public boolean isChildNodeNotEmpty() {
        return !EmptyUtil.isEmpty(childNodes);
    }


    public boolean isChildNodeEmpty() {
        return EmptyUtil.isEmpty(childNodes);
    }

    public List<SortNodeEntity> getChildNodes() {
        return childNodes;
    }

    public void setChildNodes(List<SortNodeEntity> childNodes) {
        this.childNodes = childNodes;
    }

    public static class AdapterEntity extends ObjectResult {
        public boolean isEmpty() {
            return EmptyUtil.isEmpty(list);
        }

        public List<SortNodeEntity> getList() {
            return list;
        }

        public void setList(List<SortNodeEntity> list) {
            this.list = list;
        }

        /**
         * Package-private and filled by Gson from "productCategoryList"; isEmpty delegates to
         * EmptyUtil.
         */
        @SerializedName("productCategoryList")
        List<SortNodeEntity> list;
    }
}
