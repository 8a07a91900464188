/*
 * Maps a report record with four fields: its own "id", the "object_id" of what it points at, an
 * int "type" and free "text"; all four map to and from JSON by name.
 */
package com.nd.android.weibo.bean.microblog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 对微博的举报
 */
public class MicroblogReportInfo extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private String mId;

    @JsonProperty("object_id")
    private String mObjectId;

    /**
     * Sent and read as a bare int, unlike the two string ids; no range is checked in this class.
     */
    @JsonProperty("type")
    private int mType;

    @JsonProperty("text")
    private String mText;

    public String getId() {
        return mId;
    }

    public void setId(String value) {
        mId = value;
    }

    public String getObjectId() {
        return mObjectId;
    }

    public void setObjectId(String value) {
        mObjectId = value;
    }

    public int getType() {
        return mType;
    }

    public void setType(int value) {
        mType = value;
    }

    public String getText() {
        return mText;
    }

    public void setText(String value) {
        mText = value;
    }
}
