/*
 * Holds one of a user's study log entries for a task, both as the service's JSON and as a row of
 * the StudyLog table behind a content provider. Jackson fills the annotated fields and ignores
 * unknown keys. Two derived checks read the weekly flag and turn it into booleans. All four
 * provider Uris point to one CONTENT_URI.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.provider.BaseProviderModel;
import com.raizlabs.android.dbflow.structure.provider.ContentUtils;

import java.io.Serializable;
import java.util.List;

/**
 * The StudyLog table of the ForceLearning database (columns as StudyLog_Adapter binds them), read from the
 * service's JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyLog extends BaseProviderModel<StudyLog> implements Serializable {

    /**
     * Has no JSON annotation, so it keeps 0 after parsing unless a key named like its setter
     * appears; setId is the usual way to fill it.
     */
    long id;

    @JsonProperty("log_id")
    String logId;

    @JsonProperty("project_id")
    int projectId;

    @JsonProperty("task_id")
    String taskId;

    @JsonProperty("user_id")
    long userId;

    /**
     * Kept as the service's text; nothing in this class parses it.
     */
    @JsonProperty("study_date")
    String studyDate;

    @JsonProperty("study_duration")
    int studyDuration;

    @JsonProperty("user_course_hours")
    float userCourseHours;

    /**
     * The flag fields are ints as the service sends them; a missing key leaves 0.
     */
    @JsonProperty("daily_task_is_finish")
    int dailyTaskIsFinish;

    @JsonProperty("has_study_task")
    int hasStudyTask;

    /**
     * Both derived checks read this one field, so any new meaning of it changes both.
     */
    @JsonProperty("is_week_finished")
    int isWeekFinished;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getStudyDate() {
        return studyDate;
    }

    public void setStudyDate(String studyDate) {
        this.studyDate = studyDate;
    }

    public int getStudyDuration() {
        return studyDuration;
    }

    public void setStudyDuration(int studyDuration) {
        this.studyDuration = studyDuration;
    }

    public float getUserCourseHours() {
        return userCourseHours;
    }

    public void setUserCourseHours(float userCourseHours) {
        this.userCourseHours = userCourseHours;
    }

    public int getDailyTaskIsFinish() {
        return dailyTaskIsFinish;
    }

    public void setDailyTaskIsFinish(int dailyTaskIsFinish) {
        this.dailyTaskIsFinish = dailyTaskIsFinish;
    }

    public int getHasStudyTask() {
        return hasStudyTask;
    }

    public void setHasStudyTask(int hasStudyTask) {
        this.hasStudyTask = hasStudyTask;
    }

    public int getIsWeekFinished() {
        return isWeekFinished;
    }

    public void setIsWeekFinished(int isWeekFinished) {
        this.isWeekFinished = isWeekFinished;
    }

    /** The weekly task of the log is finished (the service's week flag is 1). */
    public boolean isWeekTaskFinish() {
        // Only the exact value 1 counts as finished; for example 0 or 2 both give false.
        return isWeekFinished == 1;
    }

    /** The log belongs to a weekly task (the service's week flag is -1 for a daily one). */
    public boolean isWeekTask() {
        // Any value but -1 counts as a weekly task, so a log whose key was missing (0) is treated
        // as an unfinished weekly task: isWeekTask true, isWeekTaskFinish false.
        return isWeekFinished != -1;
    }

    /**
     * Table name and the last path segment of the content Uri.
     */
    public final static String NAME = "StudyLog";

    /**
     * Built once at class load from the provider authority and NAME.
     */
    public static final Uri CONTENT_URI = ContentUtils.buildUri("content://", CompulsoryBase.getAuthority(), new String[]{NAME});

    /**
     * All four operation Uris share CONTENT_URI.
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
