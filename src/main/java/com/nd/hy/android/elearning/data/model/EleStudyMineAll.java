/*
 * Holds the learner's summary for the "mine" screen: pending checking and payment counts, personal
 * learning data, rank settings and the list of learning entries. Jackson fills it from the JSON
 * keys, and ActiveAndroid stores it as one table row, with nested objects and the list kept as
 * JSON text. getStudyRankMode and getOtherRankUrl read rankSetting and fall back to defaults when
 * it is missing.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.data.model.rank.LearningData;
import com.nd.hy.android.elearning.data.model.rank.RankSettingInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "EleStudyMineAll", id = "_id")
public class EleStudyMineAll extends Model implements Serializable {
    /**
     * Returned by getOtherRankUrl so callers get a non-null string when there is no setting or no
     * URL.
     */
    private static final String EMPTY_STRING = "";
    /**
     * getStudyRankMode returns the literals 0 and 1 rather than these constants, so the constants
     * must keep these values to stay in step.
     */
    public static final int STUDY_RANK_MODE_ELE = 0;// 易立德排名
    public static final int STUDY_RANK_MODE_OTHER = 1;// 第三方排名
    @Column
    @JsonProperty("checking_count")
    private Integer checkingCount;
    @Column
    @JsonProperty("to_pay_count")
    private Integer toPaysCount;
    /**
     * Has no JSON key; callers set it before saving so cached rows can be looked up per user
     * through the index.
     */
    @Column(name = "user_id", index = true)
    private String userId;
    /**
     * isJsonText stores the whole object as serialized text in a single column rather than in
     * separate columns.
     */
    @Column(isJsonText = true)
    @JsonProperty("mine")
    private LearningData learningData;
    @Column(isJsonText = true)
    @JsonProperty("rank_setting_vo")
    private RankSettingInfo rankSetting;
    /**
     * element and collection tell ActiveAndroid to rebuild this column as an ArrayList of
     * EleStudyMineItem.
     */
    @Column(isJsonText = true, element = EleStudyMineItem.class, collection = ArrayList.class)
    @JsonProperty("learnings")
    private List<EleStudyMineItem> learnings;

    public Integer getCheckingCount() {
        return checkingCount;
    }

    public void setCheckingCount(Integer checkingCount) {
        this.checkingCount = checkingCount;

    }

    public Integer getToPaysCount() {
        return toPaysCount;
    }

    public void setToPaysCount(Integer toPaysCount) {
        this.toPaysCount = toPaysCount;
    }

    public List<EleStudyMineItem> getLearnings() {
        return learnings;
    }

    public void setLearnings(List<EleStudyMineItem> learnings) {
        this.learnings = learnings;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * There is no setter; the value comes only from the "mine" key.
     */
    public LearningData getLearningData() {
        return learningData;
    }

    public RankSettingInfo getRankSetting() {
        return rankSetting;
    }

    public void setRankSetting(RankSettingInfo rankSetting) {
        this.rankSetting = rankSetting;
    }

    /**
     * 获取学习排行榜模式
     * 
     * @return 0：易立德排行模式 1：第三方排行模式
     */
    public int getStudyRankMode() {
        // A missing setting or type 0 gives mode 0, and any other type gives mode 1; for example,
        // type 2 gives 1.
        if (rankSetting == null || rankSetting.getType() == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * 获取第三方排名Url
     */
    public String getOtherRankUrl() {
        if (rankSetting == null) {
            return EMPTY_STRING;
        }
        // Guards both a missing setting and a missing URL, so an unset URL reads as empty.
        return rankSetting.getUrl() == null ? EMPTY_STRING : rankSetting.getUrl();
    }

}
