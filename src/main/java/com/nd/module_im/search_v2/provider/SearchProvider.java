package com.nd.module_im.search_v2.provider;

import com.nd.module_im.search_v2.pojo.SearchResult;

import java.util.List;

/**
 * 一种数据来源上的搜索
 */
public interface SearchProvider<T extends SearchResult> {
    /** 按关键字搜索，offset、limit 仅在 supportPage 时有意义 */
    List<T> search(String keyword, int offset, int limit) throws Throwable;

    /** 是否支持分页 */
    boolean supportPage();
}
