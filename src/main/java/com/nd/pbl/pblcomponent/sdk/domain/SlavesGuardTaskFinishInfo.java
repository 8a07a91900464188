/*
 * Holds a single nullable isFinish flag bound from JSON; null means the key was absent or null.
 */
package com.nd.pbl.pblcomponent.sdk.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SlavesGuardTaskFinishInfo {

    @JsonProperty("isFinish")
    private Boolean isFinish;

    public Boolean getFinish() {
        return isFinish;
    }

    public void setFinish(Boolean finish) {
        isFinish = finish;
    }
}
