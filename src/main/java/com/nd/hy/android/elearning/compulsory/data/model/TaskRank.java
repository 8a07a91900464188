/*
 * Holds one user's entry in a study ranking, stored through a DBFlow content provider and readable
 * from JSON. Fields marked with JsonProperty take snake_case keys such as user_id and rank_num.
 * projectId, loginUserId, dateType, rankType, taskId, isSelf and updateTime have no JSON key and
 * are plain stored columns. All four content URI getters return the same CONTENT_URI, so insert,
 * update, delete and query share one endpoint.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;
import com.raizlabs.android.dbflow.structure.provider.BaseProviderModel;
import com.raizlabs.android.dbflow.structure.provider.ContentUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TaskRank extends BaseProviderModel<TaskRank> implements Serializable {

    public static final String NAME = "TaskRank";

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

    public static final Uri CONTENT_URI = ContentUtils.buildUri("content://", CompulsoryBase.getAuthority(), NAME);

    /**
     * This is the auto-increment row key. TaskRank_Adapter.updateAutoIncrement writes it back
     * after an insert, and it stays 0 until the row is saved.
     */
    long id;

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Reformats updateTime from yyyy-MM-dd HH:mm:ss to MM-dd HH:mm, dropping the year and the
     * seconds. It returns an empty string when updateTime is blank or cannot be parsed; on a parse
     * failure it prints the stack trace first.
     */
    public String getUpdateTimeDHM() {
        String update_time = "";
        // Both formatters are created on every call, so no SimpleDateFormat instance is shared
        // between calls.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd HH:mm");
        try {
            if (StringUtil.isNotBlank(updateTime)) {
                update_time = sdf2.format(sdf1.parse(updateTime));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return update_time;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    String updateTime;

    public boolean isSelf() {
        return isSelf;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    boolean isSelf = false;

    public long getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(long loginUserId) {
        this.loginUserId = loginUserId;
    }

    long loginUserId;

    public Float getStudyRate() {
        return studyRate;
    }

    public void setStudyRate(Float studyRate) {
        this.studyRate = studyRate;
    }

    /**
     * studyRate is a boxed Float, so a missing rate stays null and the adapter stores it as SQL
     * NULL rather than 0.
     */
    @JsonProperty("study_rate")
    public Float studyRate;

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    int projectId;

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    /**
     * A new object starts with -1 here, -1 for rankType and "-1" for taskId. Values read from a
     * database row replace these starting values.
     */
    int dateType = -1;

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    int rankType = -1;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    String taskId = "-1";

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * user id
     */
    @JsonProperty("user_id")
    public long userId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * user name
     */
    @JsonProperty("user_name")
    public String userName;

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
    }

    /**
     * user logo url
     */
    @JsonProperty("user_logo_url")
    public String userLogoUrl;

    public float getStudyMinutes() {
        return studyMinutes;
    }

    public void setStudyMinutes(float studyMinutes) {
        this.studyMinutes = studyMinutes;
    }

    /**
     * study minutes
     */
    @JsonProperty("study_minutes")
    public float studyMinutes;

    public int getRankNum() {
        return rankNum;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    /**
     * rank num
     */
    @JsonProperty("rank_num")
    public int rankNum;
}
