/*
 * One page of sections with the total section count; count can exceed items.size(), and items is
 * null when omitted.
 */
package com.nd.android.forum.bean.section;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * 版块列表（一页）与总数
 */
public class ForumSectionList implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("count")
    private long count;

    @JsonProperty("items")
    private List<ForumSectionInfo> items;

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public List<ForumSectionInfo> getItems() {
        return items;
    }

    public void setItems(List<ForumSectionInfo> items) {
        this.items = items;
    }
}
