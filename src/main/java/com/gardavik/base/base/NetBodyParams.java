/*
 * Builds the named parts of a multipart request as a map from part name to OkHttp RequestBody;
 * each add method puts one part and returns the same map for chaining. Because it is a TreeMap,
 * parts are ordered by name, and adding a name twice keeps only the later body.
 */
package com.gardavik.base.base;

import android.text.TextUtils;

import com.gardavik.base.utils.GsonUtil;
import com.gardavik.base.utils.LogUtil;

import java.io.File;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 类的用途: 网络请求Body基类
 */

public class NetBodyParams extends TreeMap<String, RequestBody> {

    /**
     * Static shortcut for the no-argument constructor, so a chain can start as
     * crete().addString(...).addImage(...).
     */
    public static NetBodyParams crete() {
        return new NetBodyParams();
    }

    public NetBodyParams() {
        super();
    }

    /**
     * 添加图片资源
     *
     * @param key
     * @param path
     * @return
     */
    public NetBodyParams addImage(String key, String path) {

        // A null or empty path adds nothing, so the key stays absent instead of mapping to an
        // empty body; the file itself is not checked for existence here.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            super.put(key, RequestBody.create(MediaType.parse("image/*"), file));
        }
        return this;
    }

    /**
     * 添加视频资源
     *
     * @param key
     * @param paht
     * @return
     */
    public NetBodyParams addVideo(String key, String paht) {

        if (!TextUtils.isEmpty(paht)) {
            File file = new File(paht);
            super.put(key, RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        return this;
    }

    /**
     * 添加String参数
     *
     * @param key
     * @param value
     * @return
     */
    public NetBodyParams addString(String key, String value) {

        // Unlike the file methods there is no empty check, so an empty value still adds a text
        // part.
        super.put(key, toRequestBody(value));
        return this;
    }

    /**
     * String转RequestBody
     *
     * @param value
     * @return
     */
    private RequestBody toRequestBody(String value) {
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), value);
        return body;
    }

    public NetBodyParams pritln() {

        LogUtil.d("NetParams", " = " + GsonUtil.toJson(this));
        return this;
    }

    public String toJson() {

        return GsonUtil.toJson(this);
    }
}
