/*
 * One page of a ranking list as returned by the list and my-rank requests. It holds the rows, a
 * total, end-of-list text, a last-page flag, a flag for showing the user's own rank, a style type,
 * a source flag and user info.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RankingListData {


    public int getTotal() {
        return miTotal;
    }

    @JsonProperty("total")
    private int miTotal;//总数

    public String getEndText() {
        return mStrEndText;
    }

    @JsonProperty("end_text")
    private String mStrEndText;//列表结束的提示

    @JsonProperty("table_title")
    private String tableTitle;

    /**
     * Defaults to false when the reply omits is_last_page.
     */
    @JsonProperty("is_last_page")
    private boolean isLastPage;

    @JsonProperty("score_type")
    private int scoreType;

    @JsonProperty("score_icon")
    private String scoreIcon;

    /**
     * Read through getShowMyRank rather than an is-prefixed getter; false when is_myrank is
     * absent.
     */
    @JsonProperty("is_myrank")
    private boolean isMyrank;

    @JsonProperty("style_type")
    private int miStyleType;

    @JsonProperty("source_flag")
    private String mstrSourceFlag;

    @JsonProperty("data")
    private RankingItemData[] data;

    public RankingItemData[] getData() {
        return data;
    }

    /**
     * Replaces the whole row array, letting callers put in an adjusted set of rows after parsing.
     */
    public void setData(RankingItemData[] data) {
        this.data = data;
    }

    public RankingUserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public boolean getShowMyRank() {
        return isMyrank;
    }

    public String getMstrSourceFlag() {
        return mstrSourceFlag;
    }

    public int getStyleType() {
        return miStyleType;
    }

    @JsonProperty("user_info")
    private RankingUserInfo userInfo;
}
