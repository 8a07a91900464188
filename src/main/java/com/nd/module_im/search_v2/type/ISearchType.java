/*
 * Describes one kind of search: the providers that fetch its results, what a tapped result does, a
 * keyword search over recent conversations, and the section labels and counts used when results
 * are grouped.
 */
package com.nd.module_im.search_v2.type;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.provider.SearchProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 一种搜索类型（人、群、公众号、最近会话…）：数据来源、分节显示及结果的点击
 */
public interface ISearchType<T extends SearchResult> extends java.io.Serializable {
    /** 子类型的名字 */
    int getSubtypeResID();

    /**
     * Returns a list of providers, so one search type can draw results from several sources.
     */
    ArrayList<SearchProvider<T>> getSearchProvider();

    /** 点击结果，已处理时返回 true */
    boolean onClick(View view, T searchResult, Bundle extras);

    List<T> searchRecentList(Context context, String key, boolean moreCount);

    int getSectionName();

    int getRecentSectionName();

    /**
     * Extends Serializable, so every implementation must be serializable too.
     */
    boolean canSearchMoreInSectionSearch();

    /** 分节显示时每节的条数 */
    int getSectionCount();
}
