/*
 * Page-number test for paging lists.
 */
package com.gardavik.base.utils;

/**
 * 分页工具
 */

public class PagingHelper {

    /**
     * 是否第一页 (页码从1开始, 有的页面用0表示重新加载)
     */
    public static boolean isFirstPage(int pageNumber) {
        // Both 0 and 1 count as the first page.
        return pageNumber <= 1;
    }
}
