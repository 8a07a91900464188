/*
 * Jackson model for one user's ranking entry: avatar, rank, rank colour and icon, title, subtitle,
 * floating-window, reward and rank flags, reward icons and reward status. The rank is kept as a
 * String rather than a number, so it is shown as received. miStyleType is the only field with no
 * JSON property. FragmentRankList copies the list result's style type into it before giving this
 * object to the header view, so the header can draw the user in the list's style.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Description:用户信息，包括用户头像、用户排名等信息
 */
public class RankingUserInfo {
    /**
     * 用户头像图标
     */
    @JsonProperty("user_icon")
    private String userIcon;


    /**
     * 用户排名
     */
    @JsonProperty("rank")
    private String rank;

    /**
     * 排名颜色
     */
    @JsonProperty("rank_color")
    private String rankColor;

    /**
     * 排名图标
     */
    @JsonProperty("rank_icon")
    private String rankIcon;

    /**
     * 标题
     */
    @JsonProperty("title")
    private String title;

    /**
     * 副标题
     */
    @JsonProperty("desc")
    private String desc;

    /**
     * 是否显示悬浮窗
     */
    @JsonProperty("is_float")
    private boolean isFloat;

    /**
     * Read from "float_rank" next to "is_float"; it has its own getter and setter.
     */
    @JsonProperty("float_rank")
    private int floatRank;

    @JsonProperty("is_reward")
    private boolean isReward;

    @JsonProperty("is_rank")
    private boolean isRank;

    @JsonProperty("reward_icon_map")
    private RankingRewardIconMap rewardIconMap;

    @JsonProperty("reward_status")
    private int rewardStatus;

    /**
     * Not mapped from JSON; it is filled through setStyleType and stays 0 until then.
     */
    private int miStyleType;

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public boolean isReward() {
        return isReward;
    }

    public void setReward(boolean reward) {
        isReward = reward;
    }

    public boolean isFloat() {
        return isFloat;
    }

    public void setFloat(boolean aFloat) {
        isFloat = aFloat;
    }

    public int getFloatRank() {
        return floatRank;
    }

    /**
     * Every JSON-mapped field except this one has a setter, so this flag changes only when Jackson
     * fills the annotated field.
     */
    public boolean isRank() {
        return isRank;
    }

    public void setFloatRank(int floatRank) {
        this.floatRank = floatRank;
    }

    public RankingRewardIconMap getRewardIconMap() {
        return rewardIconMap;
    }

    public void setRewardIconMap(RankingRewardIconMap rewardIconMap) {
        this.rewardIconMap = rewardIconMap;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getRankColor() {
        return rankColor;
    }

    public void setRankColor(String rankColor) {
        this.rankColor = rankColor;
    }

    public String getRankIcon() {
        return rankIcon;
    }

    public void setRankIcon(String rankIcon) {
        this.rankIcon = rankIcon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStyleType() {
        return miStyleType;
    }

    public void setStyleType(int iStyleType) {
        miStyleType = iStyleType;
    }
}
