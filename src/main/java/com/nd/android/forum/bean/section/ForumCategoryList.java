/*
 * Top-level category nodes, each possibly a tree through its children, with the server's count;
 * items is null when omitted.
 */
package com.nd.android.forum.bean.section;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * 版块分类列表
 */
public class ForumCategoryList implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("count")
    private long count;

    @JsonProperty("items")
    private List<ForumCategoryInfo> items;

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public List<ForumCategoryInfo> getItems() {
        return items;
    }

    public void setItems(List<ForumCategoryInfo> items) {
        this.items = items;
    }
}
