/*
 * Carries one study task's progress for a user in a project: finish flag, percent, durations,
 * course and exam counts, rank, times kept as strings, and a nested TaskDetailInfo. Jackson fills
 * most fields by their @JsonProperty names; did and taskType have none. getElearningStudyType
 * turns taskType into a status word. Like StudyStat, all four provider operations use the one
 * CONTENT_URI built from CompulsoryBase's authority and NAME.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.provider.BaseProviderModel;
import com.raizlabs.android.dbflow.structure.provider.ContentUtils;

import java.io.Serializable;

/**
 * 任务/项目的信息
 */
public class StudyTaskInfo extends BaseProviderModel<StudyTaskInfo> implements Serializable {

    /**
     * Package-private like taskType, so code in the same package reaches it directly; this class
     * declares no accessors for did.
     */
    long did;

    /**
     * 实体类
     */
    @JsonProperty("task_vo")
    private TaskDetailInfo taskDetailInfo;

    /**
     * task_id and id are different payload keys: taskId holds task_id, while studyTaskid holds id.
     */
    @JsonProperty("task_id")
    private String taskId;

    /** 任务类型 */
    int taskType;


    /**
     * study_task id
     */
    @JsonProperty("id")
    private String studyTaskid;

    @JsonProperty("is_finish")
    private int isFinish;

    @JsonProperty("project_id")
    private int projectId;

    @JsonProperty("last_study_time")
    private String lastStudyTime;

    @JsonProperty("user_id")
    private long userId;

    @JsonProperty("finish_course_count")
    private int finishCourseCount;

    /**
     * study_duration, study_minutes and day_or_week_study_duration are three separate payload
     * fields; nothing here derives one from another.
     */
    @JsonProperty("study_duration")
    private int studyDuration;

    /**
     * 考试
     */
    @JsonProperty("finish_exam_count")
    private int finsihExamCount;


    /**
     * Begin, last-study and finish times stay as the raw strings from the payload; this class does
     * no parsing.
     */
    @JsonProperty("begin_study_time")
    private String beginStudyTime;

    @JsonProperty("finish_time")
    private String finishTime;

    /**
     * Stored as sent; no range is enforced here.
     */
    @JsonProperty("finish_percent")
    private float finishPercent;

    @JsonProperty("study_minutes")
    private int studyMinutes;


    /**
     * 每天/周
     */
    @JsonProperty("day_or_week_study_duration")
    private int dayOrWeekStudyDuration;

    /**
     * type comes from the JSON key type and is separate from taskType, which has no JSON name and
     * is the only input to getElearningStudyType.
     */
    @JsonProperty("type")
    private int type;

    /*** 排名 */
    @JsonProperty("rank_num")
    private int rankNum = -1;

    @JsonProperty("user_course_hours")
    private float userCourseHours;

    @JsonProperty("unfinish_daily_task_count")
    private int unfinishDailyTaskCount;


    public int getStudyMinutes() {
        return studyMinutes;
    }

    public void setStudyMinutes(int studyMinutes) {
        this.studyMinutes = studyMinutes;
    }

    public int getDayOrWeekStudyDuration() {
        return dayOrWeekStudyDuration;
    }

    public void setDayOrWeekStudyDuration(int dayOrWeekStudyDuration) {
        this.dayOrWeekStudyDuration = dayOrWeekStudyDuration;
    }

    /**
     * The field starts at -1, not 0, so -1 is what a payload without rank_num leaves behind.
     */
    public int getRankNum() {
        return rankNum;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTaskType() {
        return taskType;
    }

    /**
     * For example, taskType 3 gives "learning" and 4 gives "finished"; any other value, including
     * the default 0, gives an empty string, never null.
     */
    public String getElearningStudyType(){
        String type="";
        if(taskType==3){
            type ="learning";
        }else {
            if(taskType==4){
                type = "finished";
            }
        }
        return type;
    }

    public String getBeginStudyTime() {
        return beginStudyTime;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setBeginStudyTime(String beginStudyTime) {
        this.beginStudyTime = beginStudyTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public float getUserCourseHours() {
        return userCourseHours;
    }

    public void setUserCourseHours(float userCourseHours) {
        this.userCourseHours = userCourseHours;
    }

    public int getUnfinishDailyTaskCount() {
        return unfinishDailyTaskCount;
    }

    public void setUnfinishDailyTaskCount(int unfinishDailyTaskCount) {
        this.unfinishDailyTaskCount = unfinishDailyTaskCount;
    }

    public TaskDetailInfo getTaskDetailInfo() {
        return taskDetailInfo;
    }

    public void setTaskDetailInfo(TaskDetailInfo taskDetailInfo) {
        this.taskDetailInfo = taskDetailInfo;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getStudyDuration() {
        return studyDuration;
    }

    public void setStudyDuration(int studyDuration) {
        this.studyDuration = studyDuration;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getLastStudyTime() {
        return lastStudyTime;
    }

    public void setLastStudyTime(String lastStudyTime) {
        this.lastStudyTime = lastStudyTime;
    }

    public int getIsFinish() {
        return isFinish;
    }

    /**
     * The parameter is named isFinished, but the value is stored unchanged in isFinish.
     */
    public void setIsFinish(int isFinished) {
        this.isFinish = isFinished;
    }

    public String getStudyTaskid() {
        return studyTaskid;
    }

    public void setStudyTaskid(String studyTaskid) {
        this.studyTaskid = studyTaskid;
    }

    public int getFinsihExamCount() {
        return finsihExamCount;
    }

    public void setFinsihExamCount(int finsihExamCount) {
        this.finsihExamCount = finsihExamCount;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public float getFinishPercent() {
        return finishPercent;
    }

    public void setFinishPercent(float finishPercent) {
        this.finishPercent = finishPercent;
    }

    public int getFinishCourseCount() {
        return finishCourseCount;
    }

    public void setFinishCourseCount(int finishCourseCount) {
        this.finishCourseCount = finishCourseCount;
    }

    public final static String NAME = "StudyTaskInfo";
    /**
     * 内容提供者Uri地址
     */
    public static final Uri CONTENT_URI = ContentUtils.buildUri("content://", CompulsoryBase.getAuthority(), new String[]{NAME});

    /**
     * All four URI getters return the same CONTENT_URI, so changing NAME or the authority moves
     * every operation together.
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
