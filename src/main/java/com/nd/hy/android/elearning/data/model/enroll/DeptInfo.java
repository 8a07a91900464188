/*
 * One department parsed from JSON, with a numeric id and a name. It is read-only through getters,
 * giving 0 and null when the keys are absent.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class DeptInfo implements Serializable {

    @JsonProperty("id")
    private int id;

    @JsonProperty("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
