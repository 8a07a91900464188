/*
 * One page of replies with the total reply count; items is null when the response omits it.
 */
package com.nd.android.forum.bean.post;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * 回复列表与总数
 */
public class ForumThreadList implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("count")
    private long count;

    @JsonProperty("items")
    private List<ForumThreadInfo> items;

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public List<ForumThreadInfo> getItems() {
        return items;
    }

    public void setItems(List<ForumThreadInfo> items) {
        this.items = items;
    }
}
