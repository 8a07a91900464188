/*
 * Per-album counts read from JSON: the album id and the photo and like counts. Both counts are
 * primitives and stay 0 when their key is missing, and unknown keys are skipped. The class is
 * Serializable rather than Parcelable, so it travels in an Intent or Bundle through Java
 * serialization.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 相册交互信息: the album's photo count and the likes of its photos.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbumInteraction implements Serializable {

    @JsonProperty("album_id")
    private String albumId;

    @JsonProperty("photo")
    private int photo;

    @JsonProperty("like")
    private int like;

    public AlbumInteraction() {
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getPhoto() {
        return photo;
    }

    public void setPhoto(int photo) {
        this.photo = photo;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }
}
