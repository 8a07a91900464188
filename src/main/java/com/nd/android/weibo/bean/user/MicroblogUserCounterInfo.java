/*
 * Maps the counters for a user: the "uid", three int totals and a "followed" flag, all read
 * straight from the JSON by name.
 */
package com.nd.android.weibo.bean.user;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 用户主页的计数
 */
public class MicroblogUserCounterInfo extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    @JsonProperty("uid")
    private long mUid;

    @JsonProperty("microblog_num")
    private int mMicroblogNum;

    @JsonProperty("fans_num")
    private int mFansNum;

    /**
     * The JSON key is "idols_num" while the field and its accessors keep the spelling "Idos", so
     * callers use getIdosNum and setIdosNum.
     */
    @JsonProperty("idols_num")
    private int mIdosNum;

    /**
     * False when the JSON omits "followed", since a primitive boolean defaults to false.
     */
    @JsonProperty("followed")
    private boolean mFollowed;

    public long getUid() {
        return mUid;
    }

    public void setUid(long value) {
        mUid = value;
    }

    public int getMicroblogNum() {
        return mMicroblogNum;
    }

    public void setMicroblogNum(int value) {
        mMicroblogNum = value;
    }

    public int getFansNum() {
        return mFansNum;
    }

    public void setFansNum(int value) {
        mFansNum = value;
    }

    public int getIdosNum() {
        return mIdosNum;
    }

    public void setIdosNum(int value) {
        mIdosNum = value;
    }

    public boolean isFollowed() {
        return mFollowed;
    }

    public void setFollowed(boolean value) {
        mFollowed = value;
    }
}
