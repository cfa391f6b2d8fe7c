package com.gardavik.base.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Explain: Gson 解析工具
 */

public class GsonUtil {

    /**
     * One Gson instance serves all calls; Gson is thread-safe.
     */
    private static Gson sGson;

    static {
        sGson = new Gson();
    }

    private GsonUtil() {
    }

    /**
     * 将json字符串转换为实体对象
     *
     * @param string 需要转换的字符串
     * @param type 类型
     * @param <T> 返回类型
     * @return 实体对象
     */
    public static <T> T fromJson(String string, Type type) {
        // Null input returns null without calling Gson.
        if (string == null) {
            return null;
        }
        return sGson.fromJson(string, type);
    }


    /**
     * 将对象转换为string字符
     */
    public static String toJson(Object object) {
        // Returns null rather than the string "null".
        if (object == null) {
            return null;
        }
        return sGson.toJson(object);
    }

}
