// Stand-in for the Hyphenate chat SDK (its real code is native and can't run on a JVM).
package com.hyphenate;

/**
 * 无返回值的回调
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
