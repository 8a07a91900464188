/*
 * Wraps the "items" array of MicroblogIdol records with a "count" read from the same response.
 */
package com.nd.android.weibo.bean.relation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.List;

/**
 * 关注关系列表
 */
public class MicroblogIdolList extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    @JsonProperty("items")
    private List<MicroblogIdol> mItems;

    /**
     * Not derived from the list, so paging code should not assume count equals items.size().
     */
    @JsonProperty("count")
    private int mCount;

    public List<MicroblogIdol> getItems() {
        return mItems;
    }

    public void setItems(List<MicroblogIdol> value) {
        mItems = value;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int value) {
        mCount = value;
    }
}
