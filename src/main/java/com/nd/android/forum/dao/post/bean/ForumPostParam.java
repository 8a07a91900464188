/*
 * Request body for creating a post; its JSON names match ForumPostInfo's, and title is the one
 * field with no counterpart there.
 */
package com.nd.android.forum.dao.post.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 发帖的参数
 */
public class ForumPostParam implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    /**
     * Id of the target section, the ForumSectionInfo id.
     */
    @JsonProperty("forum_id")
    private String forumId;

    @JsonProperty("content")
    private String content;

    @JsonProperty("addition")
    private String addition;

    /**
     * Images as one raw string, the same shape ForumPostInfo returns.
     */
    @JsonProperty("image_list")
    private String imageList;

    /**
     * Written as "title"; the fully qualified annotation is the same Jackson annotation as on the
     * other fields.
     */
    @com.fasterxml.jackson.annotation.JsonProperty("title")
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    public String getImageList() {
        return imageList;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }
}
