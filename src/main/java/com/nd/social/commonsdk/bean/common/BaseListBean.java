/*
 * Serializable list-page metadata that Jackson maps from the JSON fields count and is_end; the
 * no-arg constructor and setters let Jackson populate it.
 */
package com.nd.social.commonsdk.bean.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BaseListBean implements Serializable {
    private static final long serialVersionUID = 3279992473175488899L;

    /** 列表总数*/
    @JsonProperty("count")
    private long mCount;

    /** 是否最后一页 */
    @JsonProperty("is_end")
    private boolean mIsEnd;

    public BaseListBean() {

    }

    public long getCount() {
        return mCount;
    }

    public void setCount(long count) {
        this.mCount = count;
    }

    public boolean isEnd() {
        return mIsEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.mIsEnd = isEnd;
    }
}
