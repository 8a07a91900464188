/*
 * Holds a user's study-task summary as read by Jackson from snake_case JSON keys, for example
 * study_minutes into studyMinutes. Each field has a plain getter and setter with no checks or
 * derived values. The nested task_vo and rank_user_to_alert_vo objects map to TaskDetailInfo and
 * to the static rankUserToAlertVInfo class. Serializable lets instances go through Java
 * serialization, which needs every non-transient field's object, nested ones included, to be
 * serializable as well.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 用户学习任务
 */
public class UserStudyTaskToalert implements Serializable{

    /**
     * Mapped by the annotation rather than the field name; as a primitive int it stays 0 when the
     * key is missing from the JSON.
     */
    @JsonProperty("study_minutes")
    private int studyMinutes;


    @JsonProperty("distance_end")
    private int distanceEnd;

    @JsonProperty("finish_course_count")
    private int finishCourseCount;

    @JsonProperty("finish_exam_count")
    private int finishExamCount;

    /**
     * The only fractional value besides userCourseHours; no scale or range is enforced here.
     */
    @JsonProperty("finish_percent")
    private float finishPercent;

    /**
     * id and taskId are kept as Strings, unlike the numeric projectId and userId.
     */
    @JsonProperty("id")
    private String id;

    /**
     * Kept as an int rather than a boolean; this class gives no meaning to particular values.
     */
    @JsonProperty("is_finish")
    private int isFinish;

    @JsonProperty("project_id")
    private int projectId;

    @JsonProperty("study_duration")
    private int studyDuration;

    @JsonProperty("task_id")
    private String taskId;


    //任务完成信息
    @JsonProperty("task_vo")
    private TaskDetailInfo taskDetailInfo;

    public int getStudyMinutes() {
        return studyMinutes;
    }

    public void setStudyMinutes(int studyMinutes) {
        this.studyMinutes = studyMinutes;
    }

    public int getDistanceEnd() {
        return distanceEnd;
    }

    public void setDistanceEnd(int distanceEnd) {
        this.distanceEnd = distanceEnd;
    }

    public int getFinishCourseCount() {
        return finishCourseCount;
    }

    public void setFinishCourseCount(int finishCourseCount) {
        this.finishCourseCount = finishCourseCount;
    }

    public int getFinishExamCount() {
        return finishExamCount;
    }

    public void setFinishExamCount(int finishExamCount) {
        this.finishExamCount = finishExamCount;
    }

    public float getFinishPercent() {
        return finishPercent;
    }

    public void setFinishPercent(float finishPercent) {
        this.finishPercent = finishPercent;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getStudyDuration() {
        return studyDuration;
    }

    public void setStudyDuration(int studyDuration) {
        this.studyDuration = studyDuration;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Reads a field declared further down; Java field order does not affect access.
     */
    public int getUnfinishDailyTaskCount() {
        return unfinishDailyTaskCount;
    }

    public void setUnfinishDailyTaskCount(int unfinishDailyTaskCount) {
        this.unfinishDailyTaskCount = unfinishDailyTaskCount;
    }

    public float getUserCourseHours() {
        return userCourseHours;
    }

    public void setUserCourseHours(float userCourseHours) {
        this.userCourseHours = userCourseHours;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public rankUserToAlertVInfo getRankUserToAlertVo() {
        return rankUserToAlertVo;
    }

    public void setRankUserToAlertVo(rankUserToAlertVInfo rankUserToAlertVo) {
        this.rankUserToAlertVo = rankUserToAlertVo;
    }

    public TaskDetailInfo getTaskDetailInfo() {
        return taskDetailInfo;
    }

    public void setTaskDetailInfo(TaskDetailInfo taskDetailInfo) {
        this.taskDetailInfo = taskDetailInfo;
    }

    /**
     * Declared after the accessors; Jackson binds by the annotation, not by where the field sits.
     */
    @JsonProperty("unfinish_daily_task_count")
    private int unfinishDailyTaskCount;

    /**
     * Not private, so classes in the same package can read it directly; JSON mapping still goes
     * through the annotation.
     */
    @JsonProperty("rank_user_to_alert_vo")
    rankUserToAlertVInfo rankUserToAlertVo;


    @JsonProperty("user_course_hours")
    private float userCourseHours;

    @JsonProperty("user_id")
    private int userId;


    /**
     * 某个排名
     */
    public static class rankUserToAlertVInfo implements Serializable {
        /**
         * The enclosing class is static, so it has no hidden outer reference; Jackson can build it
         * alone and it serializes on its own.
         */
        @JsonProperty("difference")
        private int difference;
        @JsonProperty("is_rise")
        private int isRise;

        @JsonProperty("rank")
        private int rank;

        /**
         * Kept as the raw JSON string; nothing here parses it as a time.
         */
        @JsonProperty("update_time")
        private String updateTime;
        @JsonProperty("user_count")
        private int userCount;

        /**
         * An int here, the same as the outer userId field.
         */
        @JsonProperty("user_id")
        private int userId;

        public int getDifference() {
            return difference;
        }

        public void setDifference(int difference) {
            this.difference = difference;
        }

        public int getIsRise() {
            return isRise;
        }

        public void setIsRise(int isRise) {
            this.isRise = isRise;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public int getUserCount() {
            return userCount;
        }

        public void setUserCount(int userCount) {
            this.userCount = userCount;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
