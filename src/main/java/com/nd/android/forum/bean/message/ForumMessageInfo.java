/*
 * Jackson bean for one message-box entry, naming the post and the reply it concerns.
 */
package com.nd.android.forum.bean.message;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.Date;

/**
 * 消息盒子中的一条消息：谁回复了我的哪个帖子
 */
public class ForumMessageInfo implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("id")
    private String id;

    @JsonProperty("type")
    private String type;

    /**
     * Id of the post, the same value as a ForumPostInfo id.
     */
    @JsonProperty("post_id")
    private String postId;

    /**
     * Id of the reply within that post, the same value as a ForumThreadInfo id.
     */
    @JsonProperty("thread_id")
    private String threadId;

    /**
     * A user id as a long; it stays 0 when the JSON has no uid.
     */
    @JsonProperty("uid")
    private long uid;

    @JsonProperty("content")
    private String content;

    /**
     * A missing value leaves this false, meaning unread.
     */
    @JsonProperty("read")
    private boolean read;

    /**
     * Deserialized into a java.util.Date; the accepted text form depends on the ObjectMapper in
     * use.
     */
    @JsonProperty("created_at")
    private Date createdAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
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

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
