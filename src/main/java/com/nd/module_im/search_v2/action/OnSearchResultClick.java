/*
 * Callback run when a search result is tapped, given the view, the result and an arguments bundle.
 */
package com.nd.module_im.search_v2.action;

import android.os.Bundle;
import android.view.View;

import com.nd.module_im.search_v2.pojo.SearchResult;

/**
 * 点击一条搜索结果后的动作（以类给出，用时实例化，须有无参构造）
 */
public interface OnSearchResultClick<T extends SearchResult> {
    void onClick(View v, T result, Bundle bundle);
}
