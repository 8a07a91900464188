/*
 * One resource type and its count. ResourceType.getValue turns the type string into a name and
 * uses other for unknown types.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class ResourcesItem implements Serializable {

    @JsonProperty("type")
    private String type;

    @JsonProperty("count")
    private int count;

    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}
