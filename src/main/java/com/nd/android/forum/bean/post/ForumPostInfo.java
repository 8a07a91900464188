/*
 * Jackson bean for one forum post, plus two derived views for callers: a section stub built from
 * forumId and the id under the name pid.
 */
package com.nd.android.forum.bean.post;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.Date;

/**
 * 帖子：所在版块、作者、内容、图片与回复数，置顶/推荐标记
 */
public class ForumPostInfo implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("id")
    private String id;

    @JsonProperty("forum_id")
    private String forumId;

    /**
     * User id of the post's author.
     */
    @JsonProperty("uid")
    private long uid;

    @JsonProperty("content")
    private String content;

    @JsonProperty("addition")
    private String addition;

    /**
     * Image list kept as one raw string; nothing here splits it.
     */
    @JsonProperty("image_list")
    private String imageList;

    /**
     * Reply count, i.e. the size of the post's ForumThreadList; 0 when absent.
     */
    @JsonProperty("thread_num")
    private int threadNum;

    /**
     * top and recommend both default to false when missing.
     */
    @JsonProperty("top")
    private boolean top;

    @JsonProperty("recommend")
    private boolean recommend;

    @JsonProperty("created_at")
    private Date createdAt;

    public String getId() {
        return id;
    }

    /** The post's section, as far as the post tells it (its id). */
    @com.fasterxml.jackson.annotation.JsonIgnore
    public com.nd.android.forum.bean.section.ForumSectionInfo getForumSummary() {
        // A new ForumSectionInfo is built on every call with only id set from forumId; name,
        // counts and role stay at defaults, so a caller needing them must load the section.
        // Changing the returned object leaves this post unchanged.
        com.nd.android.forum.bean.section.ForumSectionInfo section = new com.nd.android.forum.bean.section.ForumSectionInfo();
        section.setId(forumId);
        return section;
    }

    /** The post's id, as the forum's post lists name it. */
    @com.fasterxml.jackson.annotation.JsonIgnore
    public String getPid() {
        // Same value as getId(); @JsonIgnore keeps both derived getters out of serialized JSON, so
        // writing a post produces no pid or forumSummary property.
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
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

    public int getThreadNum() {
        return threadNum;
    }

    public void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
