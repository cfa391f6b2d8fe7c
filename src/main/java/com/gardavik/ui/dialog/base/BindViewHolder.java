/*
 * Wraps a dialog's root view for id lookups. setText casts the found view, so its id must name a
 * TextView in that layout.
 */
package com.gardavik.ui.dialog.base;

import android.view.View;
import android.widget.TextView;

/**
 * 弹窗布局的 view 查找
 */
public class BindViewHolder {

    private final View mView;

    public BindViewHolder(View view) {
        mView = view;
    }

    public <T extends View> T getView(int viewId) {
        return mView.findViewById(viewId);
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }
}
