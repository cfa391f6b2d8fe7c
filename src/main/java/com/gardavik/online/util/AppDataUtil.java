/*
 * Caches lists as JSON strings in shared preferences, one key per list type, and rebuilds them
 * through Gson on each read using a TypeToken for the element type. Setters serialise the whole
 * list with GsonUtil; the home-list setter takes no argument and clears its key instead.
 */
package com.gardavik.online.util;

import com.google.gson.reflect.TypeToken;
import com.gardavik.base.utils.GsonUtil;
import com.gardavik.base.utils.SharePreferenceUtil;
import com.gardavik.online.model.HomeEntity;
import com.gardavik.online.model.ProductParamsEntity;
import com.gardavik.online.model.SortNodeEntity;
import com.gardavik.online.model.search.HistoryEntity;
import com.gardavik.online.model.search.HotEntity;
import com.gardavik.user.login.SpKeys;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 本地缓存的列表数据 (SharedPreferences 里存 json): 页面先显示缓存, 网络数据回来后再更新缓存.
 * 每次读取都重新解析, 调用者可以随意改动拿到的列表 (如选中状态), 不会影响缓存
 */
public class AppDataUtil {

    /**
     * The private constructor keeps the class from being instantiated; every member is static.
     */
    private AppDataUtil() {
    }

    /**
     * 首页列表缓存, 没有时为 null
     */
    public static List<HomeEntity> getHomeList() {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson builds
        // HomeEntity elements instead of generic maps.
        return getList(SpKeys.KEY_HOME_LIST, new TypeToken<List<HomeEntity>>() {
        }.getType());
    }

    /**
     * 首页每次都重新请求, 清掉旧的缓存
     */
    public static void setHomeList() {
        // Takes no list and always writes null under the key, whatever the caller holds.
        SharePreferenceUtil.setString(SpKeys.KEY_HOME_LIST, null);
    }

    /**
     * 商品分类
     */
    public static List<SortNodeEntity> getSortList() {
        return getList(SpKeys.KEY_SORT_LIST, new TypeToken<List<SortNodeEntity>>() {
        }.getType());
    }

    public static void setSortList(List<SortNodeEntity> list) {
        // Replaces the whole stored list; nothing is merged with the old value.
        SharePreferenceUtil.setString(SpKeys.KEY_SORT_LIST, GsonUtil.toJson(list));
    }

    /**
     * 搜索历史
     */
    public static List<HistoryEntity> getHistoryList() {
        return getList(SpKeys.KEY_SEARCH_HISTORY, new TypeToken<List<HistoryEntity>>() {
        }.getType());
    }

    public static void setHistoryList(List<HistoryEntity> list) {
        // Overwrites the stored history, so callers pass the complete list, already in the order
        // to keep.
        SharePreferenceUtil.setString(SpKeys.KEY_SEARCH_HISTORY, GsonUtil.toJson(list));
    }

    /**
     * 热门搜索
     */
    public static List<HotEntity> getHotList() {
        return getList(SpKeys.KEY_SEARCH_HOT, new TypeToken<List<HotEntity>>() {
        }.getType());
    }

    public static void setHotList(List<HotEntity> list) {
        SharePreferenceUtil.setString(SpKeys.KEY_SEARCH_HOT, GsonUtil.toJson(list));
    }

    /**
     * 商品参数
     */
    public static List<ProductParamsEntity> getProductParamsList() {
        return getList(SpKeys.KEY_GOODS_ATTRIBUTE, new TypeToken<List<ProductParamsEntity>>() {
        }.getType());
    }

    public static void setProductParamsList(List<ProductParamsEntity> list) {
        SharePreferenceUtil.setString(SpKeys.KEY_GOODS_ATTRIBUTE, GsonUtil.toJson(list));
    }

    private static <T> List<T> getList(String key, Type type) {
        // A missing key passes null to GsonUtil.fromJson, so an empty cache yields whatever it
        // returns for null input.
        return GsonUtil.fromJson(SharePreferenceUtil.getString(key, null), type);
    }
}
