/*
 * One entry of a ranking page as Jackson reads it: the place, the user's id and the flower amount,
 * with other keys ignored.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One place of a flower ranking.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlowerRank {

    @JsonProperty("rank_id")
    private int rankId;

    /**
     * Read as a long, so ids beyond the int range are kept whole.
     */
    @JsonProperty("uid")
    private long uid;

    /**
     * A missing key leaves the field at 0, so an absent amount reads the same as zero flowers.
     */
    @JsonProperty("amount")
    private int amount;

    public int getRankId() {
        return rankId;
    }

    public void setRankId(int rankId) {
        this.rankId = rankId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
