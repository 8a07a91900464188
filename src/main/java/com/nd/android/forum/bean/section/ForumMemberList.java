/*
 * Members of a section as a page of user ids with the member total; items holds boxed Long values
 * and is null when the response omits it.
 */
package com.nd.android.forum.bean.section;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * 版块的成员（uid）与人数
 */
public class ForumMemberList implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("count")
    private long count;

    @JsonProperty("items")
    private List<Long> items;

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public List<Long> getItems() {
        return items;
    }

    public void setItems(List<Long> items) {
        this.items = items;
    }
}
