/*
 * Jackson model of one train module setting; unknown JSON fields are ignored, and a missing status
 * stays 0, which counts as closed.
 */
package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One module setting of a train project: its type (ModuleSettings.MODULE_SETTING_TYPE_*) and
 * whether it is open.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModuleSettingItem implements Serializable {

    @JsonProperty("type")
    private String type;

    @JsonProperty("status")
    private int status;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Only a status of exactly 1 counts as open; 0, 2 or any other value reads as closed.
     */
    public boolean isStatusOpen() {
        return status == 1;
    }
}
