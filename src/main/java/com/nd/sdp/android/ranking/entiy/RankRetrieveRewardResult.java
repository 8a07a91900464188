/*
 * Parsed reply to a reward claim: the tab and tag it concerns, whether to show a red dot, a reward
 * status code, the rewards and a description.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RankRetrieveRewardResult {
    public String getTabCode() {
        return mStrTabCode;
    }

    public String getTagCode() {
        return mStrTagCode;
    }

    public boolean getNeedShowRedDot() {
        return mbShowRedDot;
    }

    public int getRewardStatus() {
        return miRewardStatus;
    }

    /**
     * Returns the array this object holds, so changes a caller makes to its elements are visible
     * here.
     */
    public RankReward[] getRewards() {
        return mRewards;
    }

    public String getDesc() {
        return mStrDesc;
    }

    @JsonProperty("table_code")
    private String mStrTabCode;

    @JsonProperty("tag")
    private String mStrTagCode;

    /**
     * The initializers keep false and 0 when the reply omits red_point or reward_status. The
     * rewards array and the strings stay null if absent.
     */
    @JsonProperty("red_point")
    private boolean mbShowRedDot = false;

    @JsonProperty("reward_status")
    private int miRewardStatus = 0;

    @JsonProperty("rewards")
    private RankReward[] mRewards;

    @JsonProperty("desc")
    private String mStrDesc;
}
