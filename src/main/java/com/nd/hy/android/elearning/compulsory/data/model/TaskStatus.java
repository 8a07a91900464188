package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The user's state of the compulsory tasks as the service gives it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskStatus implements Serializable {

    @JsonProperty("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
