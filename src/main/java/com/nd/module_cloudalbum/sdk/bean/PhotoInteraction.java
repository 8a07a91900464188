/*
 * Holds the interaction counts of one photo read from JSON, with unknown fields skipped. It is
 * Serializable rather than Parcelable, so it travels by Java serialization.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 照片交互信息: counts of likes, comments and downloads, and whether the current user liked it
 * (liked 1, else 0).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotoInteraction implements Serializable {

    @JsonProperty("photo_id")
    private String photoId;

    /**
     * Each count is a primitive, so it stays 0 when its field is missing from the JSON.
     */
    @JsonProperty("like")
    private int like;

    @JsonProperty("comment")
    private int comment;

    @JsonProperty("download")
    private int download;

    /**
     * An int flag rather than a boolean, kept exactly as the server sent it.
     */
    @JsonProperty("liked")
    private int liked;

    public PhotoInteraction() {
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getDownload() {
        return download;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }
}
