/*
 * Three icon URLs for the reward control, one each for the unclaimed, pressed and claimed states,
 * read from undraw_icon, click_icon and drawed_icon. Each has a plain getter and setter, and any
 * absent key leaves its URL null.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 排行榜领取奖励控件初始状态下icon显示的map
 */
public class RankingRewardIconMap {

    /**
     * The public no-argument constructor lets Jackson build the object before filling the
     * annotated fields.
     */
    public RankingRewardIconMap() {
    }

    /**
     * 未领取的正常状态icon(就点击控件是SetSelected(false))的状态icon
     */
    @JsonProperty("undraw_icon")
    private String undrawIcon;

    public String getUndrawIcon() {
        return undrawIcon;
    }

    public void setUndrawIcon(String undrawIcon) {
        this.undrawIcon = undrawIcon;
    }

    /**
     * 点击控件是的状态setSelected(true)的icon
     */
    @JsonProperty("click_icon")
    private String clickIcon;

    public String getClickIcon() {
        return clickIcon;
    }

    public void setClickIcon(String clickIcon) {
        this.clickIcon = clickIcon;
    }

    /**
     * 是已经领取完成的状态icon
     */
    @JsonProperty("drawed_icon")
    private String drawedIcon;

    public String getDrawedIcon() {
        return drawedIcon;
    }

    public void setDrawedIcon(String drawedIcon) {
        this.drawedIcon = drawedIcon;
    }


}
