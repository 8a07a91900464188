/*
 * Jackson model of an attachment's "id" and "url"; unknown fields are ignored. The URL-only
 * constructor leaves the id null, and the two-argument one sets both.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A file attached to an answer: its id on the content service (null until uploaded) and its url.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserAnswerAttachment implements Serializable {

    @JsonProperty("id")
    private String mAttachmentId;

    @JsonProperty("url")
    private String mAttachmentUrl;

    /**
     * Jackson builds instances through this no-argument constructor, since neither other
     * constructor is marked for it.
     */
    public UserAnswerAttachment() {
    }

    public UserAnswerAttachment(String attachmentUrl) {
        mAttachmentUrl = attachmentUrl;
    }

    public UserAnswerAttachment(String attachmentId, String attachmentUrl) {
        mAttachmentId = attachmentId;
        mAttachmentUrl = attachmentUrl;
    }

    public String getAttachmentId() {
        return mAttachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        mAttachmentId = attachmentId;
    }

    public String getAttachmentUrl() {
        return mAttachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        mAttachmentUrl = attachmentUrl;
    }
}
