package com.nd.sdf.activity.module.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An upload session of the content service, given by the activity service: the session string
 * and the path uploads go under.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActCSession {

    @JsonProperty("session")
    private String session;

    @JsonProperty("path")
    private String path;

    public String getSession() {
        return session;
    }

    public String getPath() {
        return path;
    }
}
