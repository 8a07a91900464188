/*
 * One organization entry parsed from JSON: its project id, plus the client id and client secret
 * given for it. It is read-only through getters.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class UcOrganizationItem implements Serializable {

    @JsonProperty("project_id")
    private String projectId;

    @JsonProperty("clientid")
    private String clientid;

    @JsonProperty("client_secret")
    private String clientSecret;

    public String getProjectId() {
        return projectId;
    }

    public String getClientid() {
        return clientid;
    }

    public String getClientSecret() {
        return clientSecret;
    }
}
