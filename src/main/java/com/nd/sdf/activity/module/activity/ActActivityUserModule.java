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
}
