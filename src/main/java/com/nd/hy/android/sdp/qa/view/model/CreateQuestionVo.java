/*
 * Request body for creating a question: setters fill it, and the @JsonProperty names give the
 * snake_case JSON keys, e.g. userID is written as user_id. It has no getters, so Jackson works
 * from the annotated fields.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CreateQuestionVo implements Serializable {

    @JsonProperty("user_id")
    private long userID;
    @JsonProperty("target_id")
    private String targetId;
    @JsonProperty("custom_id")
    private String customId ;
    @JsonProperty("custom_type")
    private String customType;
    @JsonProperty("content")
    private String content;

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
