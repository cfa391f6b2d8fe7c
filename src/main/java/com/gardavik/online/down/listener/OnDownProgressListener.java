/*
 * Callback contract through which a download reports pausing, integer progress, failure with a
 * content length, completion, cancellation and errors.
 */
package com.gardavik.online.down.listener;

public interface OnDownProgressListener {

    /**
     * 下载暂停
     */
    void onPaused();

    /**
     * 下载进度
     */
    void onProgress(int i);

    /**
     * 下载失败
     */
    void onFailed(long contentLength);

    /**
     * 文件下载完成
     */
    void onSuccess();

    /**
     * 文件取消
     */
    void onCanceled();

    /**
     * 出错
     */
    void onException();

}
