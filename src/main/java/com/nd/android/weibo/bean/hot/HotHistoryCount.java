/*
 * Maps one count record: "latest_time", "type" and "value" land in the matching fields as raw
 * numbers, and missing ones stay at zero because Jackson leaves absent fields untouched.
 */
package com.nd.android.weibo.bean.hot;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 一段时间里上热门的次数
 */
public class HotHistoryCount extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    @JsonProperty("latest_time")
    private long mLatestTime;

    /**
     * Read as a bare int; its meaning is set by the service and not checked here.
     */
    @JsonProperty("type")
    private int mType;

    @JsonProperty("value")
    private int mValue;

    public long getLatestTime() {
        return mLatestTime;
    }

    public void setLatestTime(long value) {
        mLatestTime = value;
    }

    public int getType() {
        return mType;
    }

    public void setType(int value) {
        mType = value;
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }
}
