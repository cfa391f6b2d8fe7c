/*
 * Accumulates form-data parts in one OkHttp builder through chained calls and returns the finished
 * body from build. Images and videos share addFile, which chooses between a plain text field and a
 * real file part.
 */
package com.gardavik.base.base;

import android.text.TextUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 类的用途: 构建 multipart/form-data 请求体 (文字与文件)
 */

public class MultipartBodyFactory {

    private final MultipartBody.Builder mBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public static MultipartBodyFactory crete() {
        return new MultipartBodyFactory();
    }

    public MultipartBodyFactory addString(String key, String value) {
        mBuilder.addFormDataPart(key, value);
        return this;
    }

    /**
     * 添加图片, 路径为空时发送空字段, 已上传的图片 (http 地址) 作为文字字段发送
     */
    public MultipartBodyFactory addImage(String key, String path) {
        return addFile(key, path, "image/*");
    }

    public MultipartBodyFactory addVideo(String key, String path) {
        return addFile(key, path, "application/octet-stream");
    }

    private MultipartBodyFactory addFile(String key, String path, String type) {
        // A null or empty path becomes an empty text field. A path starting with "http" is sent as
        // text, so an image already on the server is not uploaded again.
        if (TextUtils.isEmpty(path) || path.startsWith("http")) {
            mBuilder.addFormDataPart(key, TextUtils.isEmpty(path) ? "" : path);
        } else {
            File file = new File(path);
            // The part's file name is the last path segment; for example, "/sdcard/a/b.jpg" gives
            // "b.jpg".
            mBuilder.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse(type), file));
        }
        return this;
    }

    public MultipartBody build() {
        // OkHttp's builder throws if no part was added.
        return mBuilder.build();
    }
}
