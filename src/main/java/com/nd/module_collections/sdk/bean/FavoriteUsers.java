/*
 * Jackson bean for one entry of a users list: the two ids are read as longs from "fav_id" and
 * "user_id", and any other key is skipped.
 */
package com.nd.module_collections.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One user who favorited a source, with the id of that user's favorite.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FavoriteUsers {

    /**
     * A missing key leaves the field at 0, so a 0 cannot be told apart from an absent value.
     */
    @JsonProperty(value = "fav_id")
    private long fav_id;
    @JsonProperty(value = "user_id")
    private long user_id;

    public long getFav_id() {
        return fav_id;
    }

    public void setFav_id(long fav_id) {
        this.fav_id = fav_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
