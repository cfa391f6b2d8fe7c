/*
 * Base presenter that holds a UI from construction until onDestroy clears it; after that, getUI
 * returns null.
 */
package com.gardavik.base.base;

/**
 * Presenter基类, 持有页面的UI回调
 */

public abstract class IPresenter<T extends UI> {

    private T mUI;

    public IPresenter(T ui) {
        mUI = ui;
    }

    public T getUI() {
        return mUI;
    }

    /**
     * 页面销毁时释放UI
     */
    public void onDestroy() {
        mUI = null;
    }
}
