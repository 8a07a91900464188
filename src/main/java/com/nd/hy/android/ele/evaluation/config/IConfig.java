package com.nd.hy.android.ele.evaluation.config;

/**
 * What the host gives the evaluations: the custom id and type its evaluations are filed under.
 */
public class IConfig {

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
