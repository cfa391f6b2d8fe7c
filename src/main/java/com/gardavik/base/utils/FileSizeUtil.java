/*
 * Measures and clears the app's cache directories by walking them recursively, and formats byte
 * counts into B, KB, MB or GB with two decimals.
 */
package com.gardavik.base.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小工具
 */

public class FileSizeUtil {

    /**
     * 应用缓存 (内部与外部缓存目录)
     */
    public static class AppCache {

        /**
         * Taken from ToastUtil, so ToastUtil.init must run before an AppCache is created.
         */
        private final Context mContext = ToastUtil.getAppContext();

        public String getAppCache() {
            return formatSize(getSize(mContext.getCacheDir()) + getSize(mContext.getExternalCacheDir()));
        }

        public void clearAppCache(clearCacheListener listener) {
            // The non-short-circuit & makes both directories get cleared even when the first
            // fails. On success the listener receives the size measured again after deletion.
            boolean deleted = delete(mContext.getCacheDir()) & delete(mContext.getExternalCacheDir());
            if (deleted) {
                listener.onSuccess(getAppCache());
            } else {
                listener.onFail();
            }
        }

        public interface clearCacheListener {
            void onSuccess(String cache);

            void onFail();
        }
    }

    private static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // listFiles returns null for a regular file, so this case returns the file's own length.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }

    /**
     * 删除目录下的内容, 保留目录本身
     */
    private static boolean delete(File dir) {
        // A null directory, such as a missing external cache, counts as already cleared.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return true;
        }
        boolean deleted = true;
        for (File child : children) {
            // Each child's contents are deleted before the child itself, because a directory must
            // be empty to delete. & keeps going after a failure.
            deleted &= delete(child) & child.delete();
        }
        return deleted;
    }

    private static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // For example, 500 gives "500B", 1536 gives "1.50KB" and 3145728 gives "3.00MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1024.0 / 1024) + "MB";
        }
        return df.format(size / 1024.0 / 1024 / 1024) + "GB";
    }
}
