package com.nd.schoollife.ui.post.bean;

/**
 * A view's tag naming the comment or reply it shows: its id and its index in the list.
 */
public class CommentOrReplyIndexBean {
    private final String id;
    private final int index;

    public CommentOrReplyIndexBean(String id, int index) {
        this.id = id;
        this.index = index;
    }

    public String getID() {
        return id;
    }

    public int getIndex() {
        return index;
    }
}
