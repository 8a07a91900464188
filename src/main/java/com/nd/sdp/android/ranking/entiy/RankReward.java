/*
 * One reward inside a claim result, with display name, icon URL and value, all kept as the strings
 * sent in JSON.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RankReward {
    public String getRewardName() {
        return mStrRewardName;
    }

    /**
     * Backed by the JSON field icon.
     */
    public String getRewardIconUrl() {
        return mStrRewardIcon;
    }

    public String getRewardValue() {
        return mStrValue;
    }

    @JsonProperty("name")
    private String mStrRewardName;

    @JsonProperty("icon")
    private String mStrRewardIcon;

    @JsonProperty("value")
    private String mStrValue;
}
