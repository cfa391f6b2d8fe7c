package com.gardavik.online.adapter.search;

/**
 * 搜索筛选条
 */
public class SearchScreenAdapter {
}
