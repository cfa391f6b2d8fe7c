/*
 * Form parameters kept in a TreeMap, so entries iterate in sorted key order; add chains calls, and
 * toJson serializes the map.
 */
package com.gardavik.base.base;

import com.gardavik.base.utils.GsonUtil;

import java.util.TreeMap;

/**
 * 类的用途: 网络请求参数 (表单字段)
 */

public class NetParams extends TreeMap<String, String> {

    public static NetParams crete() {
        return new NetParams();
    }

    /**
     * 添加参数, 相同的key会替换之前的值
     */
    public NetParams add(String key, String value) {
        super.put(key, value);
        return this;
    }

    public String toJson() {
        return GsonUtil.toJson(this);
    }
}
