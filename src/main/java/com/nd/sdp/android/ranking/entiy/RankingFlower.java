/*
 * Wraps the flower data that arrives under the JSON key result, exposing it as a RankingFlowerInfo
 * that callers can read or replace.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RankingFlower {

    @JsonProperty("result")
    private RankingFlowerInfo rankingFlowerInfo;

    public RankingFlowerInfo getRankingFlowerInfo() {
        return rankingFlowerInfo;
    }

    public void setRankingFlowerInfo(RankingFlowerInfo rankingFlowerInfo) {
        this.rankingFlowerInfo = rankingFlowerInfo;
    }
}
