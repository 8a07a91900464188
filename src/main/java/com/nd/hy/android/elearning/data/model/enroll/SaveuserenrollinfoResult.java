/*
 * The reply to saving enrollment answers, carrying only the enroll_status string as the JSON gives
 * it.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class SaveuserenrollinfoResult implements Serializable {

    @JsonProperty("enroll_status")
    private String enrollStatus;

    public String getEnrollStatus() {
        return enrollStatus;
    }
}
