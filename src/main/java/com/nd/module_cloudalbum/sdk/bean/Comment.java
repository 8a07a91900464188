/*
 * Comment record read from JSON and passed between components as a Parcelable. Jackson maps
 * comment_id, author, description and create_time onto the four String fields, skips unknown keys
 * and leaves null fields out when writing. The Parcel constructor reads the strings in the order
 * writeToParcel writes them, and CREATOR rebuilds a Comment from a Parcel. A null field survives
 * the round trip, since Parcel writes and reads null strings.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 评论: author is the commenting user's uid, description the text, create_time the server time.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Comment implements Parcelable {

    @JsonProperty("comment_id")
    private String commentId;

    @JsonProperty("author")
    private String author;

    @JsonProperty("description")
    private String description;

    @JsonProperty("create_time")
    private String createTime;

    public Comment() {
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.commentId);
        dest.writeString(this.author);
        dest.writeString(this.description);
        dest.writeString(this.createTime);
    }

    /**
     * The order must mirror writeToParcel: commentId, author, description, createTime. A swap
     * would mix up the fields without any error, because all four are Strings.
     */
    protected Comment(Parcel in) {
        this.commentId = in.readString();
        this.author = in.readString();
        this.description = in.readString();
        this.createTime = in.readString();
    }

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        // Android uses this to allocate the array when unparcelling an array of comments.
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
