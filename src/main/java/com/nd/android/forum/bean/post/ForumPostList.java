/*
 * One page of posts with the total post count; count can exceed items.size(), and items is null
 * when the response omits it.
 */
package com.nd.android.forum.bean.post;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * 帖子列表与总数
 */
public class ForumPostList implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("count")
    private long count;

    @JsonProperty("items")
    private List<ForumPostInfo> items;

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public List<ForumPostInfo> getItems() {
        return items;
    }

    public void setItems(List<ForumPostInfo> items) {
        this.items = items;
    }
}
