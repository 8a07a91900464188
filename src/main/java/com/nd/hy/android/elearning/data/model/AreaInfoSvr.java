/*
 * Holds one id and name pair, the element type of each list in AreaInfoResult; either field stays
 * null when the JSON lacks it.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class AreaInfoSvr implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
