/*
 * Single-method callback for a view click, passed the BindViewHolder, the clicked View and a
 * TDialog.
 */
package com.gardavik.ui.dialog.listener;

import android.view.View;

import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;

public interface OnViewClickListener {
    void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog);
}
