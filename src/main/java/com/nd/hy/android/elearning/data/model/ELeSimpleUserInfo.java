package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A learner of a train as its classmates list shows them: id, name and avatar.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ELeSimpleUserInfo implements Serializable {

    @JsonProperty("user_id")
    private String mUserId;

    @JsonProperty("user_name")
    private String mUserName;

    @JsonProperty("user_logo")
    private String mUserLogo;

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserLogo() {
        return mUserLogo;
    }
}
