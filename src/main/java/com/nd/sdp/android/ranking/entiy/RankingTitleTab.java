/*
 * One ranking tab from the titles request: its code, title, tag list and red-dot flag.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RankingTitleTab {
    public String getTabTitle() {
        return mStrTabTitle;
    }

    public String getTabCode() {
        return mStrTabCode;
    }

    public boolean getShowRedDot() {
        return mbRedDot;
    }

    /**
     * Lets callers set or clear the dot locally after parsing, without a new request.
     */
    public void setShowRedDot(boolean bRedDot) {
        mbRedDot = bRedDot;
    }

    public RankingTitleTabTag[] getTabTagArray() {
        return mArrayTabTag;
    }

    @JsonProperty("table_code")
    private String mStrTabCode;

    @JsonProperty("title")
    private String mStrTabTitle;

    /**
     * Null, not an empty array, when the reply has no tags.
     */
    @JsonProperty("tags")
    private RankingTitleTabTag[] mArrayTabTag = null;

    @JsonProperty("red_point")
    private boolean mbRedDot = false;
}
