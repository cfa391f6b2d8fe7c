/*
 * Click callback that receives the whole list and the clicked index.
 */
package com.gardavik.base.face;

import java.util.List;

/**
 * RecyclerView 条目点击
 */

public interface OnRvItemListener<T> {

    void onItemClick(List<T> dataList, int position);
}
