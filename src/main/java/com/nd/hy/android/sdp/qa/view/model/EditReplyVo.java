/*
 * Holds a reply that is being edited. id, content and question_id map to JSON keys through
 * @JsonProperty, while index carries no key and holds the reply's position as DeleteReplyVo's
 * index does. It is Serializable, so it can travel in a Bundle.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 回复实体
 *
 * @see DeleteReplyVo
 */

public class EditReplyVo implements Serializable {

    private int index;
    @JsonProperty("id")
    private String replyId;
    @JsonProperty("content")
    private String content;
    @JsonProperty("question_id")
    private String questionId;

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getContent() {
        return content;
    }

    public String getReplyId() {
        return replyId;
    }
}
