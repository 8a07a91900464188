/*
 * Jackson bean for one reply (floor) under a post, carrying the post's id and author so it can be
 * shown without loading the post.
 */
package com.nd.android.forum.bean.post;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.Date;

/**
 * 帖子的回复（楼层）
 */
public class ForumThreadInfo implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("id")
    private String id;

    /**
     * Matches the id of the ForumPostInfo being replied to.
     */
    @JsonProperty("post_id")
    private String postId;

    /**
     * Author of this reply; comparing it with postUid tells whether the post's author wrote the
     * reply.
     */
    @JsonProperty("uid")
    private long uid;

    /**
     * Category as a raw string, not interpreted here.
     */
    @JsonProperty("category")
    private String category;

    @JsonProperty("content")
    private String content;

    @JsonProperty("addition")
    private String addition;

    /**
     * Images as one raw string, the same shape as ForumPostInfo's image list.
     */
    @JsonProperty("image_list")
    private String imageList;

    @JsonProperty("post_uid")
    private long postUid;

    /**
     * Floor number within the post; 0 when absent.
     */
    @JsonProperty("floor")
    private int floor;

    /**
     * Deserialized into java.util.Date; parsing depends on the ObjectMapper.
     */
    @JsonProperty("created_at")
    private Date createdAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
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

    /** The uid of the post's author. */
    public long getPostUid() {
        return postUid;
    }

    public void setPostUid(long postUid) {
        this.postUid = postUid;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
