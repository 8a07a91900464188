/*
 * A log entry serialized to JSON with the keys log_type, target_type and content. It is filled
 * through setters and has no getters, so Jackson writes it from the annotated fields.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class EleExamApiLog implements Serializable {

    @JsonProperty("log_type")
    private String logType;

    @JsonProperty("target_type")
    private String targetType;

    @JsonProperty("content")
    private String content;

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
