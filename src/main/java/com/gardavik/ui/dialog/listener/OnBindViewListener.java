/*
 * Single-method callback that receives a BindViewHolder so the implementer can bind its views.
 */
package com.gardavik.ui.dialog.listener;

import com.gardavik.ui.dialog.base.BindViewHolder;

public interface OnBindViewListener {
    void bindView(BindViewHolder viewHolder);
}
