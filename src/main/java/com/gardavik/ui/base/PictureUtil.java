/*
 * Grabs one video frame as a Bitmap, and separately writes a Bitmap to the app cache directory as
 * a JPEG. Both methods return null instead of throwing when reading the source or writing the file
 * fails.
 */
package com.gardavik.ui.base;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.gardavik.base.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具: 视频截图、保存图片
 */
public class PictureUtil {

    /**
     * 取视频在 timeUs 微秒处的一帧
     *
     * @return 截图, 文件读不出时为 null
     */
    public static Bitmap getVideoThumnail(String path, long timeUs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // By default getFrameAtTime picks a nearby sync frame, so the frame may not be at
            // exactly timeUs.
            return retriever.getFrameAtTime(timeUs);
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The retriever is released on every path. release is declared to throw IOException,
            // which is ignored here.
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 把图片存成 jpg 放在应用的缓存目录
     *
     * @return 图片文件, 写入失败时为 null
     */
    public static File saveImage(Bitmap bitmap) {
        // A millisecond timestamp names the file, so two saves in the same millisecond write to
        // the same file.
        File file = new File(ToastUtil.getAppContext().getCacheDir(), "thumb_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
