/*
 * Holds one join application read from JSON. It has getters only, so the JSON mapper sets the
 * fields, and unknown keys are skipped.
 */
package com.nd.sdf.activity.module.activity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An application to join an activity; status 0 waits for approval, 1 is approved.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActApplyModule {

    @JsonProperty("apply_id")
    private String apply_id;
    @JsonProperty("activity_id")
    private String activity_id;
    /**
     * uid is a long here, while ActActivityUserModule keeps it as a String.
     */
    @JsonProperty("uid")
    private long uid;
    /**
     * A reply without status leaves 0, which is the same value as waiting for approval.
     */
    @JsonProperty("status")
    private int status;
    @JsonProperty("applied_at")
    private String applied_at;

    public String getApply_id() {
        return apply_id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public long getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }

    public String getApplied_at() {
        return applied_at;
    }
}
