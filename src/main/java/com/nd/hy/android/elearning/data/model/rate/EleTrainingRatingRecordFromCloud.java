/*
 * One rating as the service returns it: the rater's id, name and avatar URL, the star value, the
 * text and the creation time, all read-only.
 */
package com.nd.hy.android.elearning.data.model.rate;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class EleTrainingRatingRecordFromCloud implements Serializable {

    @JsonProperty("user_id")
    private String userId;

    @JsonProperty("user_name")
    private String userName;

    @JsonProperty("avatar_url")
    private String avatarURL;

    /**
     * The JSON key star fills ratingValue as a primitive int, so a missing key reads as 0.
     */
    @JsonProperty("star")
    private int ratingValue;

    @JsonProperty("content")
    private String ratingContent;

    /**
     * The creation time stays the raw create_time string; nothing here parses it.
     */
    @JsonProperty("create_time")
    private String createdTime;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public int getRatingValue() {
        return ratingValue;
    }

    public String getRatingContent() {
        return ratingContent;
    }

    public String getCreatedTime() {
        return createdTime;
    }
}
