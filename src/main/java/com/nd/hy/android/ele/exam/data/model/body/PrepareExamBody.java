package com.nd.hy.android.ele.exam.data.model.body;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * BODY 的 PrepareExam
 */
public class PrepareExamBody {
    /**
     * custom_data
     */
    @JsonProperty("custom_data")
    private String customData;

    /**
     * void ctor
     */
    public PrepareExamBody() {
    }

    /**
     * ctor
     * @param customData customData
     */
    public PrepareExamBody(String customData) {
        // Whatever string is passed becomes the "custom_data" JSON field as is; null is passed
        // through unchanged.
        this.customData = customData;
    }

    /**
     * getter customData
     * @return customData
     */
    public String getCustomData() {
        return customData;
    }

    /**
     * setter customData
     * @param customData customData
     */
    public void setCustomData(String customData) {
        this.customData = customData;
    }
}
