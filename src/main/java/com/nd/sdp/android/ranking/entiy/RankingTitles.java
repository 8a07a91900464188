/*
 * Jackson model for the ranking tab bar: the bar title comes from "tables_title" and its tabs from
 * "data". The getters hand back the stored values directly.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 *
 * 排行榜标签
 */
public class RankingTitles {
    /**
     * 标签栏名称
     */
    @JsonProperty("tables_title")
    private String mstrRankingTitle;

    public String getRankTitle() {
        return mstrRankingTitle;
    }

    /**
     * 标签内容集
     */
    @JsonProperty("data")
    private RankingTitleTab[] mArrayTitleTab;

    public RankingTitleTab[] getTabs() {
        return mArrayTitleTab;
    }
}
