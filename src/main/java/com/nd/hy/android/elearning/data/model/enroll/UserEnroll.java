/*
 * A user's enrollment state parsed from JSON: a numeric status, which is 0 when absent, and the
 * audit_option text.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class UserEnroll implements Serializable {

    @JsonProperty("status")
    private int status;

    @JsonProperty("audit_option")
    private String auditOption;

    public int getStatus() {
        return status;
    }

    public String getAuditOption() {
        return auditOption;
    }
}
