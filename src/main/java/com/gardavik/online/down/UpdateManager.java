/*
 * Downloads an update apk with OkHttp on a new background thread and reports start, progress,
 * failure and completion to an OnUpdateListener on the main thread. downloadNewestApkFile picks
 * the file path, deletes any earlier file at that path, calls onStartUpdate and starts the thread.
 * download streams the body to disk and posts each result through a main-looper Handler. A single
 * lazily created instance holds the client and the handler.
 */
package com.gardavik.online.down;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.gardavik.online.MyApplication;
import com.gardavik.online.down.listener.OnUpdateListener;
import com.gardavik.online.down.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本更新: 把新版本的 apk 下载到应用的下载目录, 进度和结果在主线程回调
 */
public class UpdateManager {

    /**
     * Lazily created singleton; getInstance is synchronized so concurrent first calls share one
     * instance.
     */
    private static UpdateManager sInstance;
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Bound to the main looper, so callbacks posted from the download thread run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized UpdateManager getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateManager();
        }
        return sInstance;
    }

    /**
     * @param editionName 版本名, 作为 apk 的文件名
     */
    public void downloadNewestApkFile(String url, OnUpdateListener listener, String editionName) {
        Context context = MyApplication.getContext();
        // App-specific external Downloads directory; when it is null, the internal files directory
        // is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File apk = new File(dir != null ? dir : context.getFilesDir(), editionName + ".apk");
        // 删除上次下载的旧文件
        FileUtils.delFile(apk.getPath());
        // Called on the caller's thread before the download thread starts.
        listener.onStartUpdate();
        new Thread(() -> download(url, apk, listener)).start();
    }

    private void download(String url, File apk, OnUpdateListener listener) {
        // try-with-resources closes the response on every path, including the early returns.
        try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx HTTP status is reported as an exception, not as a failure with a
                // length.
                mHandler.post(listener::onUpdateException);
                return;
            }
            // 取不到文件大小 (<=0) 时调用方会重新下载
            long contentLength = response.body().contentLength();
            // An unknown length is reported as -1, which cannot give a percentage, so the download
            // stops and the length is passed to onUpdateFailed.
            if (contentLength <= 0) {
                mHandler.post(() -> listener.onUpdateFailed(contentLength));
                return;
            }
            long done = 0;
            // Starts at -1 so the first chunk always posts a progress value.
            int lastProgress = -1;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                    done += length;
                    // Computed in long so done * 100 cannot overflow int; 2,500,000 of 10,000,000
                    // bytes gives 25. Posting only when the whole percent changes limits this to
                    // about 101 posts instead of one per 8 KB chunk.
                    int progress = (int) (done * 100 / contentLength);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        mHandler.post(() -> listener.onProgress(progress));
                    }
                }
            }
            // A stream that ends before the announced length is reported as a failure, not a
            // finished download.
            if (done < contentLength) {
                mHandler.post(() -> listener.onUpdateFailed(contentLength));
            } else {
                mHandler.post(() -> listener.onApkDownloadFinish(apk.getPath()));
            }
        } catch (IOException e) {
            // Covers network errors and file write errors. Any partial file stays on disk until
            // downloadNewestApkFile deletes that path on the next attempt.
            mHandler.post(listener::onUpdateException);
        }
    }
}
