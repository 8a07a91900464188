/*
 * Jackson bean pairing a package id (pkg_id) with an emotion id (emot_id); unknown JSON fields are
 * skipped on reading, and null fields are left out on writing.
 */
package com.nd.module_emotionmall.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EmotCode {
    @JsonProperty("pkg_id")
    private String pkgId;
    @JsonProperty("emot_id")
    private String emotId;

    public EmotCode() {}


    public String getPkgId() {
        return pkgId;
    }

    public void setPkgId(String pkgId) {
        this.pkgId = pkgId;
    }

    public String getEmotId() {
        return emotId;
    }

    public void setEmotId(String emotId) {
        this.emotId = emotId;
    }
}
