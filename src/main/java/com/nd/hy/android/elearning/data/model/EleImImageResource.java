/*
 * Holds an image's source_id and md5 strings as bound from JSON; there are getters for both and no
 * setters.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class EleImImageResource implements Serializable {

    @JsonProperty("source_id")
    private String sourceId;

    @JsonProperty("md5")
    private String md5;

    public String getSourceId() {
        return sourceId;
    }

    public String getMd5() {
        return md5;
    }
}
