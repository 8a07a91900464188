/*
 * Orders search results by the weight of their match types, with a lower weight first. A result
 * with no match types sorts after any that has them.
 */
package com.nd.module_im.search_v2.pojo;

import android.support.annotation.NonNull;

import com.nd.module_im.search_v2.utils.MatchTypes;

/**
 * 搜索结果的基类：记下匹配到的列，按匹配的权重排序
 */
public abstract class BaseResult implements SearchResult {
    protected MatchTypes mMatchTypes;

    @Override
    public MatchTypes getMatchTypes() {
        return mMatchTypes;
    }

    @Override
    public int compareTo(@NonNull SearchResult another) {
        MatchTypes other = another.getMatchTypes();
        if (mMatchTypes == null || other == null) {
            // Nulls sort last. If only this side is null the result is 1, so it goes after a
            // result of weight 5; two nulls compare equal.
            return mMatchTypes == other ? 0 : (mMatchTypes == null ? 1 : -1);
        }
        int lw = mMatchTypes.getWeight();
        int rw = other.getWeight();
        return lw < rw ? -1 : (lw == rw ? 0 : 1);
    }
}
