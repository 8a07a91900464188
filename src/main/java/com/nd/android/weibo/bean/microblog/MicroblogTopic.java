/*
 * Maps a topic with two identifiers, a string "id" and a long "tid", plus its display "name".
 */
package com.nd.android.weibo.bean.microblog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 话题
 */
public class MicroblogTopic extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private String mId;

    /**
     * A separate numeric key from the string id; both are read independently and nothing here
     * keeps them consistent.
     */
    @JsonProperty("tid")
    private long mTid;

    @JsonProperty("name")
    private String mName;

    public String getId() {
        return mId;
    }

    public void setId(String value) {
        mId = value;
    }

    public long getTid() {
        return mTid;
    }

    public void setTid(long value) {
        mTid = value;
    }

    public String getName() {
        return mName;
    }

    public void setName(String value) {
        mName = value;
    }
}
