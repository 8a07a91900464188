/*
 * Maps one entry of a follow list: the user's "uid", an int "relation", and "created_at", which
 * Jackson parses into a Date.
 */
package com.nd.android.weibo.bean.relation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.Date;

/**
 * 关注或粉丝列表里的一个用户
 */
public class MicroblogFriendshipUserInfo extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    @JsonProperty("uid")
    private long mUid;

    @JsonProperty("relation")
    private int mRelation;

    /** When the follow was made. */
    @JsonProperty("created_at")
    private Date mTimeStamp;

    public long getUid() {
        return mUid;
    }

    public void setUid(long value) {
        mUid = value;
    }

    public int getRelation() {
        return mRelation;
    }

    public void setRelation(int value) {
        mRelation = value;
    }

    /**
     * Returns the Date object held by the bean itself, so a caller that changes it changes this
     * bean too.
     */
    public Date getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(Date value) {
        mTimeStamp = value;
    }
}
