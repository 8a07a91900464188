/*
 * Carries a reply to a post: the post_id it answers plus category, content, addition and
 * image_list, each bound by Jackson to the key shown. ForumThreadService.createThread hands it
 * unchanged to post on the threads path, so the target post travels in this object rather than in
 * the URL.
 */
package com.nd.android.forum.dao.thread.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 回复帖子的参数
 */
public class ForumThreadParam implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    /**
     * The only link between the reply and its post, since createThread puts no post id in the
     * path.
     */
    @JsonProperty("post_id")
    private String postId;

    @JsonProperty("category")
    private String category;

    @JsonProperty("content")
    private String content;

    @JsonProperty("addition")
    private String addition;

    @JsonProperty("image_list")
    private String imageList;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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
