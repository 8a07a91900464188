/*
 * One row of a ranking list read from JSON. A row holds rank and description, level, user id,
 * nickname, avatar, group name, score type and icon, decoration icons, honors and an optional
 * notice block. Rank, level and uid stay strings as sent. Rank, group name and style type have
 * setters, so callers can adjust a row after parsing; the style type carries no JSON annotation,
 * unlike the other data fields.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RankingItemData {


    @JsonProperty("description")
    private String description;

    public int getRowType() {
        return miRowType;
    }

    /**
     * Row type code from row_type; 0 if the JSON omits it.
     */
    @JsonProperty("row_type")
    private int miRowType;

    @JsonProperty("score_type")
    private int scoreType;

    public String getRank() {
        return rank;
    }

    @JsonProperty("score_icon")
    private String scoreIcon;

    public String[] getDecoIcons() {
        return decoIconses;
    }

    /**
     * Null when the reply has no deco_icons array.
     */
    @JsonProperty("deco_icons")
    private String[] decoIconses;

    public void setRank(String rank) {
        this.rank = rank;
    }

    /**
     * Stored as text, so isRank compares strings rather than numbers.
     */
    @JsonProperty("rank")
    private String rank;//排名

    @JsonProperty("rank_desc")
    private String rankDesc;//描述

    @JsonProperty("level")
    private String level;//等级

    @JsonProperty("uid")
    private String uid;//用户ID

    @JsonProperty("nick_name")
    private String nickName;//昵称

    public String getGroupName() {
        return groupName;
    }

    @JsonProperty("group_name")
    private String groupName;//组的名称

    public String getRankDesc() {
        return rankDesc;
    }

    public String getLevel() {
        return level;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public int getStyleType() {
        return miStyleType;
    }

    public void setStyleType(int iStyleType) {
        this.miStyleType = iStyleType;
    }

    @JsonProperty("user_icon")
    private String userIcon;//头像


    /**
     * Null when the row carries no ad_rank object.
     */
    @JsonProperty("ad_rank")
    private RankingADItemData mRankADItemData;//公告

    private boolean isRank;

    /**
     * Derived from rank on each call and true only for exactly "1", "2" or "3", the values in
     * RankingConstants.RANK. "01", " 1" or a null rank all give false.
     */
    public boolean isRank() {
        String strRank = getRank();
        return "1".equals(strRank) || "2".equals(strRank) || "3".equals(strRank);
    }

    public String getDescription() {
        return description;
    }

    /**
     * Defaults to 0, which equals RankingConstants.RankingStyleType.TYPE_USER, until setStyleType
     * changes it.
     */
    private int miStyleType;

    @JsonProperty("honors")
    private RankingHonors[] rankingHonorses;

    public RankingHonors[] getRankingHonorses() {
        return rankingHonorses;
    }

    public int getScoreType() {
        return scoreType;
    }

    public String getScoreIcon() {
        return scoreIcon;
    }

    public RankingADItemData getAdData() {
        return mRankADItemData;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
