/*
 * The last enrollment as parsed from JSON: the enrollment state under user_enroll and the
 * submitted answers under enroll_info. Either one is null when its key is absent.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class LastEnrollInfoResult implements Serializable {

    @JsonProperty("user_enroll")
    private UserEnroll userEnroll;

    @JsonProperty("enroll_info")
    private Enrollmodel enrollmodel;

    public UserEnroll getUserEnroll() {
        return userEnroll;
    }

    public Enrollmodel getEnrollmodel() {
        return enrollmodel;
    }
}
