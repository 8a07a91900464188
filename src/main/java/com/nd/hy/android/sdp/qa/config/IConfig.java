package com.nd.hy.android.sdp.qa.config;

import java.io.Serializable;

/**
 * The settings the caller hands in: the custom id and type the questions belong to.
 */
public class IConfig implements Serializable {

    private String customId;

    private String customType;

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getCustomType() {
        return customType;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }
}
