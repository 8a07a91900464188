/*
 * Holds study statistics for a user and project (courses, study days, total minutes), filled from
 * JSON by the @JsonProperty names and stored as a DBFlow content-provider model. did is the local
 * row id, which StudyStat_Adapter writes from the auto-increment column. All four provider
 * operations use the single CONTENT_URI built from CompulsoryBase's authority and NAME.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.provider.BaseProviderModel;
import com.raizlabs.android.dbflow.structure.provider.ContentUtils;

import java.io.Serializable;

/**
 * 学习统计
 */
public class StudyStat extends BaseProviderModel<StudyStat> implements Serializable {

    long did;

    @JsonProperty("study_course")
    private int studyCourse;

    @JsonProperty("project_id")
    private int projectId;

    @JsonProperty("study_days")
    private int studyDays;
    @JsonProperty("total_study_minutes")
    private int totalStudyMinutes;
    @JsonProperty("user_id")
    private long userId;

    public long getDid() {
        return did;
    }

    public void setDid(long did) {
        this.did = did;
    }

    public int getStudyCourse() {
        return studyCourse;
    }

    public void setStudyCourse(int studyCourse) {
        this.studyCourse = studyCourse;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getStudyDays() {
        return studyDays;
    }

    public void setStudyDays(int studyDays) {
        this.studyDays = studyDays;
    }

    public int getTotalStudyMinutes() {
        return totalStudyMinutes;
    }

    public void setTotalStudyMinutes(int totalStudyMinutes) {
        this.totalStudyMinutes = totalStudyMinutes;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * NAME becomes the path segment of CONTENT_URI, which is built once at class load, so
     * CompulsoryBase.getAuthority() must work by the time StudyStat is first touched.
     */
    public final static String NAME = "StudyStat";
    /**
     * 内容提供者Uri地址
     */
    public static final Uri CONTENT_URI = ContentUtils.buildUri("content://", CompulsoryBase.getAuthority(), new String[]{NAME});

    /**
     * Delete, insert, update and query all return the same CONTENT_URI, so changing NAME or the
     * authority moves every operation together.
     */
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
