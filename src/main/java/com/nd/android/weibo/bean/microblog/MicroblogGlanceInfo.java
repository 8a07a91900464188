/*
 * Maps a string "id" and the int "glance_num" count read for it; the count defaults to 0 when the
 * field is absent.
 */
package com.nd.android.weibo.bean.microblog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 微博的浏览数
 */
public class MicroblogGlanceInfo extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private String mId;

    /**
     * An int, so it holds counts up to 2147483647.
     */
    @JsonProperty("glance_num")
    private int mGlanceNum;

    public String getId() {
        return mId;
    }

    public void setId(String value) {
        mId = value;
    }

    public int getGlanceNum() {
        return mGlanceNum;
    }

    public void setGlanceNum(int value) {
        mGlanceNum = value;
    }
}
