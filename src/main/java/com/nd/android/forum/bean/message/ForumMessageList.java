/*
 * One page of message-box entries with the server's total, which can exceed items.size(); items
 * stays null when the response omits it.
 */
package com.nd.android.forum.bean.message;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * 消息列表（列出即为已读）与总数
 */
public class ForumMessageList implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("count")
    private long count;

    @JsonProperty("items")
    private List<ForumMessageInfo> items;

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public List<ForumMessageInfo> getItems() {
        return items;
    }

    public void setItems(List<ForumMessageInfo> items) {
        this.items = items;
    }
}
