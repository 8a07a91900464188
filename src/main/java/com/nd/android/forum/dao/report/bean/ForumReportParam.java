/*
 * Request body for reporting a post: the post's id, an int report type and a free-text
 * description.
 */
package com.nd.android.forum.dao.report.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 举报帖子的参数
 */
public class ForumReportParam implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("post_id")
    private String postId;

    /**
     * A plain int whose values are not defined here.
     */
    @JsonProperty("type")
    private int type;

    @JsonProperty("desc")
    private String desc;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
