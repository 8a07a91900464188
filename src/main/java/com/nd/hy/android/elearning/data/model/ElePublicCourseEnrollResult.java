/*
 * Holds a single enroll_status string bound from JSON, the same key ElePublicCourseInfo stores.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class ElePublicCourseEnrollResult implements Serializable {

    @JsonProperty("enroll_status")
    private String enrollStatus;

    public String getEnrollStatus() {
        return enrollStatus;
    }
}
