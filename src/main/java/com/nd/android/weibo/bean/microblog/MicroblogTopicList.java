/*
 * Wraps "items" with a separate "count" field read from the same response.
 */
package com.nd.android.weibo.bean.microblog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.List;

/**
 * 话题列表
 */
public class MicroblogTopicList extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    @JsonProperty("items")
    private List<MicroblogTopic> mItems;

    /**
     * Taken from the JSON, not from items.size(), so it may differ from the number of entries in
     * the page.
     */
    @JsonProperty("count")
    private int mCount;

    public List<MicroblogTopic> getItems() {
        return mItems;
    }

    public void setItems(List<MicroblogTopic> value) {
        mItems = value;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int value) {
        mCount = value;
    }
}
