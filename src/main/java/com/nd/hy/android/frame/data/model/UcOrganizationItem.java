/*
 * Serializable holder for one organization project entry, filled by Jackson from snake_case JSON
 * keys through @JsonProperty; EleSharePreUtil stores it as a JSON string in SharedPreferences as
 * the current project and reads it back.
 */
package com.nd.hy.android.frame.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * this used for vr.
 */
public class UcOrganizationItem implements Serializable {
    @JsonProperty("project_id")
    private long projectId;
    /**
     * The Java field is named clientid, so its accessors are getClientid and setClientid, while
     * the JSON key stays client_id because of the annotation.
     */
    @JsonProperty("client_id")
    private long clientid;
    @JsonProperty("client_secret")
    private String clientSecret;
    @JsonProperty("package_key")
    private String packageKey;
    @JsonProperty("alias")
    private String alias;
    @JsonProperty("favicon_url")
    private String faviconUrl;

    /**
     * Jackson uses this no-argument constructor to create the object before it sets the annotated
     * fields.
     */
    public UcOrganizationItem(){

    }
    public long getProjectId() {
        return projectId;
    }

    public long getClientid() {
        return clientid;
    }


    public String getClientSecret() {
        return clientSecret;
    }



    public String getPackageKey() {
        return packageKey;
    }



    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public void setClientid(long clientid) {
        this.clientid = clientid;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setPackageKey(String packageKey) {
        this.packageKey = packageKey;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getFaviconUrl() {
        return faviconUrl;
    }

    public void setFaviconUrl(String faviconUrl) {
        this.faviconUrl = faviconUrl;
    }

}
