/*
 * Holds the photo ids sent as the JSON body of a batch delete. The setter keeps the caller's list
 * itself, so later changes to that list show in the body. With no JsonInclude rule, an unset list
 * is written as null.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The body of a batch photo delete: {"photo_ids": [...]}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestDeletePhotos {
    @JsonProperty("photo_ids")
    private List<String> photoIds;

    public RequestDeletePhotos() {

    }

    public List<String> getPhotoIds() {
        return photoIds;
    }

    public void setPhotoIds(List<String> photoIds) {
        this.photoIds = photoIds;
    }
}
