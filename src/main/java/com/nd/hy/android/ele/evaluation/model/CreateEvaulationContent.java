/*
 * Request body for creating an evaluation. Jackson writes each private field under the snake_case
 * JSON name given in its annotation. Only setters exist, so callers fill the object and the
 * serializer reads it.
 */
package com.nd.hy.android.ele.evaluation.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 创建评价主题
 */
public class CreateEvaulationContent {

    /**
     * 评论主体ID
     */
    @JsonProperty("target_id")
    private String targetId;

    /**
     * 内容
     */
    @JsonProperty("content")
    private String content;

    /**
     * 第三方用户ID
     */
    @JsonProperty("custom_id")
    private String customId;

    /**
     * 第三方类型
     */
    @JsonProperty("custom_type")
    private String customType;

    /**
     * 星级
     */
    @JsonProperty("star")
    private float star;

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    /**
     * Star is a primitive float, so it is sent as 0 when this setter is never called.
     */
    public void setStar(float star) {
        this.star = star;
    }
}
