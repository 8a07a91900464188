/*
 * Maps one page of the hot list: the "items" entries plus "start_time" and "finish", all read from
 * the same response.
 */
package com.nd.android.weibo.bean.hot;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.List;

/**
 * 一页热门微博
 */
public class HotMicroblogInfos extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    @JsonProperty("items")
    private List<HotMicroblogInfo> mItems;

    /**
     * Raw long as sent; zero if the field is missing.
     */
    @JsonProperty("start_time")
    private long mStartTime;

    /**
     * False when absent from the JSON, since the primitive default is kept.
     */
    @JsonProperty("finish")
    private boolean mFinish;

    public List<HotMicroblogInfo> getItems() {
        return mItems;
    }

    public void setItems(List<HotMicroblogInfo> value) {
        mItems = value;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long value) {
        mStartTime = value;
    }

    public boolean isFinish() {
        return mFinish;
    }

    public void setFinish(boolean value) {
        mFinish = value;
    }
}
