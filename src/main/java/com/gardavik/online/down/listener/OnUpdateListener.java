/*
 * Callback contract for an update: its start, overall progress, the downloaded APK path once
 * ready, and exception, failure or cancellation.
 */
package com.gardavik.online.down.listener;

public interface OnUpdateListener {

    /**
     * 开始升级
     */
    void onStartUpdate();

    /**
     * 下载进度
     */
    void onProgress(int totalProgress);

    /**
     * 下载成功，准备安装
     */
    void onApkDownloadFinish(String apkFilePath);

    /**
     * 下载出错
     */
    void onUpdateException();

    void onUpdateFailed(long contentLength);

    void onUpdateCanceled();
}
