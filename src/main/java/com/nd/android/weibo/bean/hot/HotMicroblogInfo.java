/*
 * Pairs a nested MicroblogInfo, read from the "microblog" object, with the int "hot_value" score
 * sent beside it.
 */
package com.nd.android.weibo.bean.hot;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;

/**
 * 一条热门微博
 */
public class HotMicroblogInfo extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    @JsonProperty("microblog")
    private MicroblogInfo mMicroblogInfo;

    /**
     * Stays 0 when the JSON omits "hot_value", so callers cannot tell that apart from a real zero.
     */
    @JsonProperty("hot_value")
    private int mHotValue;

    public MicroblogInfo getMicroblogInfo() {
        return mMicroblogInfo;
    }

    public void setMicroblogInfo(MicroblogInfo value) {
        mMicroblogInfo = value;
    }

    public int getHotValue() {
        return mHotValue;
    }

    public void setHotValue(int value) {
        mHotValue = value;
    }
}
