/*
 * A page of tags with the total as an int; items stays null when the response has no items.
 */
package com.nd.android.forum.bean.tag;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * 标签列表与总数
 */
public class ForumTagList implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("count")
    private int count;

    @JsonProperty("items")
    private List<ForumTagInfo> items;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ForumTagInfo> getItems() {
        return items;
    }

    public void setItems(List<ForumTagInfo> items) {
        this.items = items;
    }
}
