/*
 * Number of unread messages, 0 when the response omits it.
 */
package com.nd.android.forum.bean.message;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 未读消息数
 */
public class ForumUnreadCount implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("count")
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
