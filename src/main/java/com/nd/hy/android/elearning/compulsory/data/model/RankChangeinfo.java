/*
 * Holds one ranking entry (rank, study time, user id, name, logo URL, user total and an up/down
 * value), read from JSON through the Jackson property names and stored as a DBFlow
 * content-provider model. All four URI getters return the same CONTENT_URI, so inserts, updates,
 * deletes and queries share one table path. getRankListTitle builds a display title from
 * rankChangeType and rankType using string resources.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.raizlabs.android.dbflow.structure.provider.BaseProviderModel;
import com.raizlabs.android.dbflow.structure.provider.ContentUtils;

import java.io.Serializable;

public class RankChangeinfo extends BaseProviderModel<RankChangeinfo> implements Serializable {

    public static final String NAME = "RankChangeinfo";

    /**
     * Built once, when the class loads, from CompulsoryBase.getAuthority() and the table name
     * NAME.
     */
    public static final Uri CONTENT_URI = ContentUtils.buildUri("content://", CompulsoryBase.getAuthority(), new String[]{NAME});


    /**
     * Auto-increment primary key. The adapter writes it back after an insert, and exists() treats
     * 0 or less as not yet saved.
     */
    long did;

    /*
    排行榜类型
     */

    int rankChangeType;

    @JsonProperty("up_or_down")
    private int upOrDown;
    /**
     * Picks dateType from rankChangeType and rangeType from rankType, then fills them in that
     * order into the ele_f_rank_list_title_formater format. For example, rankChangeType 2 and
     * rankType 3 give the ele_f_rank_type_month and ele_f_job_level strings. Every string is read
     * through AppContextUtils.getContext(), so that context must be available when this is called.
     */
    public String getRankListTitle() {
        String headTitleFormat = AppContextUtils.getContext().getString(R.string.ele_f_rank_list_title_formater);
        String dateType;
        String rangeType;

        // Only 1 selects ele_f_rank_type_week. Any other value, including the default 0, gives the
        // month string.
        if (rankChangeType == 1) {
            dateType = AppContextUtils.getContext().getString(R.string.ele_f_rank_type_week);
        } else {
            dateType = AppContextUtils.getContext().getString(R.string.ele_f_rank_type_month);
        }

        // 1 and 2 pick ele_f_all_company and ele_f_all_department. Every other value, including 0
        // after a NULL column is loaded, gives ele_f_job_level.
        if (rankType == 1) {
            rangeType = AppContextUtils.getContext().getString(R.string.ele_f_all_company);
        } else if (rankType == 2) {
            rangeType = AppContextUtils.getContext().getString(R.string.ele_f_all_department);
        } else {
            rangeType = AppContextUtils.getContext().getString(R.string.ele_f_job_level);
        }

        return String.format(headTitleFormat,dateType,rangeType);
    }


    @JsonProperty("rank_num")
    private int rankNum;

    @JsonProperty("rank_type")
    private int rankType;

    @JsonProperty("study_time")
    private float studyTime;

    @JsonProperty("user_id")
    private long userId;

    @JsonProperty("user_logo_url")
    private String userLogoUrl;

    @JsonProperty("user_name")
    private String userName;

    @JsonProperty("user_total")
    private int userTotal;

    public int getRankChangeType() {
        return rankChangeType;
    }

    public void setRankChangeType(int rankChangeType) {
        this.rankChangeType = rankChangeType;
    }

    public int getUpOrDown() {
        return upOrDown;
    }

    public void setUpOrDown(int upOrDown) {
        this.upOrDown = upOrDown;
    }

    public int getRankNum() {
        return rankNum;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public float getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(float studyTime) {
        this.studyTime = studyTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserTotal() {
        return userTotal;
    }

    public void setUserTotal(int userTotal) {
        this.userTotal = userTotal;
    }

    @Override
    public Uri getDeleteUri() {
        return CONTENT_URI;
    }

    @Override
    public Uri getInsertUri() {
        return CONTENT_URI;
    }

    @Override
    public Uri getUpdateUri() {
        return CONTENT_URI;
    }

    @Override
    public Uri getQueryUri() {
        return CONTENT_URI;
    }



}
