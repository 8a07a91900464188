/*
 * Result of a progress call, holding just a success flag that reads false when the JSON omits
 * success.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class ProgressResult implements Serializable {

    @JsonProperty("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
