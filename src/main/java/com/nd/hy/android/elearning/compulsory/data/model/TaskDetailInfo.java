/*
 * Holds a task's full definition and counters, both as parsed from the service's JSON and as a row
 * of the TaskDetailInfo table behind a content provider. Besides the plain field accessors, five
 * methods turn coded ints into display text through AppContextUtil string resources, and the
 * time-limit text goes through TimeFormat. Those texts are built at call time from the current
 * field values, so a changed field shows at once in the next text. All four provider Uris are the
 * single CONTENT_URI.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.provider.BaseProviderModel;
import com.raizlabs.android.dbflow.structure.provider.ContentUtils;

import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.view.utils.TimeFormat;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.io.Serializable;
import java.util.List;

/**
 * The TaskDetailInfo table of the ForceLearning database (columns as TaskDetailInfo_Adapter binds them), read from the
 * service's JSON.
 */
// the content Uris of the table are no part of the task's JSON (it is kept as text in StudyTaskInfo's row)
@JsonIgnoreProperties(value = {"deleteUri", "insertUri", "updateUri", "queryUri"}, ignoreUnknown = true)
public class TaskDetailInfo extends BaseProviderModel<TaskDetailInfo> implements Serializable {

    // No JSON annotation, so it stays 0 after parsing unless a key matching the setter appears.
    long id;

    @JsonProperty("user_id")
    long userId;

    @JsonProperty("task_id")
    String taskId;

    @JsonProperty("project_id")
    int projectId;

    @JsonProperty("title")
    String title;

    @JsonProperty("description")
    String description;

    @JsonProperty("task_type")
    int taskType;

    @JsonProperty("require_type")
    int requireType;

    // Read by getTaskDuration: 0 means no time limit, and any other value makes it format the two
    // strings below.
    @JsonProperty("time_limit_type")
    int timeLimitType;

    // Begin and end stay as the service's text; only getTaskDuration formats them, through
    // TimeFormat.formatToYmdText.
    @JsonProperty("time_limit_begin")
    String timeLimitBegin;

    @JsonProperty("time_limit_end")
    String timeLimitEnd;

    @JsonProperty("study_freq")
    int studyFreq;

    // Used as the single format argument of getStudyFrequencyString, so the frequency strings must
    // hold one matching placeholder.
    @JsonProperty("everytime_study_mins")
    int everytimeStudyMins;

    @JsonProperty("study_order_type")
    int studyOrderType;

    @JsonProperty("student_count")
    int studentCount;

    @JsonProperty("finish_count")
    int finishCount;

    @JsonProperty("study_count")
    int studyCount;

    @JsonProperty("course_count")
    int courseCount;

    @JsonProperty("exam_count")
    int examCount;

    // Hours as a float, kept exactly as sent; no rounding is done here.
    @JsonProperty("total_task_hours")
    float totalTaskHours;

    @JsonProperty("task_status")
    int taskStatus;

    @JsonProperty("view_status")
    int viewStatus;

    @JsonProperty("create_time")
    String createTime;

    @JsonProperty("create_user_id")
    int createUserId;

    @JsonProperty("update_time")
    String updateTime;

    @JsonProperty("update_user_id")
    int updateUserId;

    @JsonProperty("task_workgroup")
    String taskWorkgroup;

    @JsonProperty("task_joblevel")
    int taskJoblevel;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getRequireType() {
        return requireType;
    }

    public void setRequireType(int requireType) {
        this.requireType = requireType;
    }

    public int getTimeLimitType() {
        return timeLimitType;
    }

    public void setTimeLimitType(int timeLimitType) {
        this.timeLimitType = timeLimitType;
    }

    public String getTimeLimitBegin() {
        return timeLimitBegin;
    }

    public void setTimeLimitBegin(String timeLimitBegin) {
        this.timeLimitBegin = timeLimitBegin;
    }

    public String getTimeLimitEnd() {
        return timeLimitEnd;
    }

    public void setTimeLimitEnd(String timeLimitEnd) {
        this.timeLimitEnd = timeLimitEnd;
    }

    public int getStudyFreq() {
        return studyFreq;
    }

    public void setStudyFreq(int studyFreq) {
        this.studyFreq = studyFreq;
    }

    public int getEverytimeStudyMins() {
        return everytimeStudyMins;
    }

    public void setEverytimeStudyMins(int everytimeStudyMins) {
        this.everytimeStudyMins = everytimeStudyMins;
    }

    public int getStudyOrderType() {
        return studyOrderType;
    }

    public void setStudyOrderType(int studyOrderType) {
        this.studyOrderType = studyOrderType;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public int getExamCount() {
        return examCount;
    }

    public void setExamCount(int examCount) {
        this.examCount = examCount;
    }

    public float getTotalTaskHours() {
        return totalTaskHours;
    }

    public void setTotalTaskHours(float totalTaskHours) {
        this.totalTaskHours = totalTaskHours;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(int updateUserId) {
        this.updateUserId = updateUserId;
    }

    public String getTaskWorkgroup() {
        return taskWorkgroup;
    }

    public void setTaskWorkgroup(String taskWorkgroup) {
        this.taskWorkgroup = taskWorkgroup;
    }

    public int getTaskJoblevel() {
        return taskJoblevel;
    }

    public void setTaskJoblevel(int taskJoblevel) {
        this.taskJoblevel = taskJoblevel;
    }

    /** The task's type as the detail page shows it (1 a daily study task, 2 a weekly one). */
    public String getTaskTypeString() {
        // Only taskType 2 gives the weekly text; every other value, including 0 from a missing
        // key, gives the daily text.
        return AppContextUtil.getString(taskType == 2 ? R.string.ele_f_task_type_weekly : R.string.ele_f_task_type_daily);
    }

    /** Required (requireType 1) or optional. */
    public String getRequireTypeString() {
        // Only requireType 1 gives the required text; any other value, 0 included, gives optional.
        return AppContextUtil.getString(requireType == 1 ? R.string.ele_f_require_type_required : R.string.ele_f_require_type_optional);
    }

    /** How often and how long to study: each day (studyFreq 1) or each week, everytimeStudyMins minutes. */
    public String getStudyFrequencyString() {
        // Picks the weekly pattern only when studyFreq is 2, else the daily one, then fills in the
        // minutes; for example studyFreq 2 and 30 minutes gives the weekly string with 30 in it.
        return String.format(AppContextUtil.getString(studyFreq == 2 ? R.string.ele_f_study_frequency_weekly : R.string.ele_f_study_frequency_daily), everytimeStudyMins);
    }

    /** Courses in the given order (studyOrderType 1) or in any order. */
    public String getStudyOrderTypeString() {
        // Only studyOrderType 1 gives the sequential text; any other value gives free order.
        return AppContextUtil.getString(studyOrderType == 1 ? R.string.ele_f_course_order_sequence : R.string.ele_f_course_order_free);
    }

    /** The task's time limit (begin ~ end), or no limit (timeLimitType 0). */
    public String getTaskDuration() {
        // Only the value 0 is treated as unlimited; every other limit type, whatever it is, goes
        // on to format the begin and end times.
        if (timeLimitType == 0) {
            return AppContextUtil.getString(R.string.ele_f_task_duration_unlimited);
        }
        // Each end is formatted on its own and joined with " ~ ", so the text reads begin ~ end in
        // year-month-day form.
        return TimeFormat.formatToYmdText(timeLimitBegin) + " ~ " + TimeFormat.formatToYmdText(timeLimitEnd);
    }

    /**
     * Table name and the last path segment of the content Uri.
     */
    public final static String NAME = "TaskDetailInfo";

    // Resolved once at class load from the provider authority and NAME.
    public static final Uri CONTENT_URI = ContentUtils.buildUri("content://", CompulsoryBase.getAuthority(), new String[]{NAME});

    // The four provider operations share one Uri; the class-level ignore list keeps these Uri
    // getters out of the task's JSON.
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
