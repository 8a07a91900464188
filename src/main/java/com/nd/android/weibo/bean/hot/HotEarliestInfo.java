/*
 * Holds one timestamp from the service's "value" field, kept as the raw long that was sent, with
 * no unit conversion.
 */
package com.nd.android.weibo.bean.hot;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 一个有热门记录的时间
 */
public class HotEarliestInfo extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    @JsonProperty("value")
    private long mValue;

    public long getValue() {
        return mValue;
    }

    public void setValue(long value) {
        mValue = value;
    }
}
