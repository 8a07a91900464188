package com.nd.sdf.activity.module.activity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A user who joined an activity.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActActivityUserModule {

    @JsonProperty("uid")
    private String uid;
    @JsonProperty("apply_time")
    private String apply_time;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getApply_time() {
        return apply_time;
    }

    /** Sign-in time ("yyyy-MM-dd HH:mm"), null until the user signs in. */
    @JsonProperty("sign_in_at")
    private String sign_in_at;

    /** Sign-out time ("yyyy-MM-dd HH:mm"), null until the user signs out. */
    @JsonProperty("sign_out_at")
    private String sign_out_at;

    public String getSign_in_at() {
        return sign_in_at;
    }

    public String getSign_out_at() {
        return sign_out_at;
    }
}
