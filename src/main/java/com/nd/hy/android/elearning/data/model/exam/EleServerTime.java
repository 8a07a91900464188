/*
 * Holds the server_time value of a service answer as a raw string; nothing here parses it, and
 * there is no setter.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class EleServerTime implements Serializable {

    @JsonProperty("server_time")
    private String serverTime;

    public String getServerTime() {
        return serverTime;
    }
}
