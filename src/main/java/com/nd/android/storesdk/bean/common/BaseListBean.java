/*
 * Base class for paged list responses. Subclasses add their own "items" list, and this class keeps
 * the total count and the is_end flag.
 */
package com.nd.android.storesdk.bean.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BaseListBean implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("count")
    private long mCount;

    /**
     * Stays false when the JSON has no is_end key, just as count stays 0.
     */
    @JsonProperty("is_end")
    private boolean mIsEnd;

    public long getCount() {
        return mCount;
    }

    public void setCount(long mCount) {
        this.mCount = mCount;
    }

    public boolean isEnd() {
        return mIsEnd;
    }

    public void setIsEnd(boolean mIsEnd) {
        this.mIsEnd = mIsEnd;
    }
}
