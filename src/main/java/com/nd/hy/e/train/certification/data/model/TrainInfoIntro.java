/*
 * Holds the introduction of a training project as read from JSON, with each field bound by Jackson
 * through its snake_case @JsonProperty key, and exposes it through plain getters and setters. It
 * extends DBFlow's BaseModel and implements Serializable. Four getters for registration and study
 * times replace a null or empty value with an empty string and store that back into the field, so
 * after such a call the field is never null. The remaining accessors read and write their fields
 * unchanged. Fields absent from the JSON keep Java defaults: null, 0 or 0.0.
 */
package com.nd.hy.e.train.certification.data.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

public class TrainInfoIntro extends BaseModel implements Serializable {
    @JsonProperty("id")
    private String id;
    /**
     * id is a String while projectId is an int, so a missing project_id key leaves projectId at 0.
     */
    @JsonProperty("project_id")
    private int projectId;
    /**
     * 名称
     */
    @JsonProperty("title")
    private String title;

    /**
     * 描述
     */
    @JsonProperty("description")
    private String description;
    /**
     * 封面url
     */
    @JsonProperty("cover_url")
    private String coverUrl;
    /**
     * 封面id
     */
    @JsonProperty("cover")
    private String cover;
    /**
     * 须知
     */
    @JsonProperty("attention")
    private String attention;
    /**
     * 必修课
     */
    @JsonProperty("require_course_count")
    private int requireCourseCount;
    /**
     * 选修课
     */
    @JsonProperty("option_course_count")
    private int optionCourseCount;
    /**
     * 考试
     */
    @JsonProperty("exam_count")
    private int examCount;
    /**
     * 参加人数
     */
    @JsonProperty("user_count")
    private int userCount;
    /**
     * 必修学时
     */
    @JsonProperty("require_hour")
    private double requireHour;
    /**
     * 选修学时
     */
    @JsonProperty("option_hour")
    private double optionHour;
    /**
     * 报名开始时间
     */
    @JsonProperty("regist_start_time")
    private String registStartTime;
    /**
     * 报名结束时间
     */
    @JsonProperty("regist_end_time")
    private String registEndTime;
    /**
     * 学习日期限制类型
     */
    @JsonProperty("study_time_limit_type")
    private int studyTimeLimitType;
    /**
     * 学习开始日期
     */
    @JsonProperty("study_start_time")
    private String studyStartTime;
    /**
     * 学习结束时间
     */
    @JsonProperty("study_end_time")
    private String studyEndTime;
    /**
     * 学习限制天数
     */
    @JsonProperty("study_days")
    private int studyDays;
    /**
     * 注册类型
     */
    public static final int NOT_REQUIRE = 0;
    /**
     * The registration-type values run from 0 to 3 and live in the same int range as registType
     * below; nothing in this class checks that registType holds one of them.
     */
    public static final int NOT_AUDIT = 1;
    public static final int NEED_AUDIT = 2;
    public static final int OFF_LINE = 3;

    /**
     * When regist_type is absent, registType stays 0, which equals NOT_REQUIRE.
     */
    @JsonProperty("regist_type")
    private int registType;

    /**
     * 班级加入需知内容
     */
    @JsonProperty("regist_attention")
    private String registAttention;

    /**
     * 学习专区-学习统计信息 - 学习要求学习时间
     */
    @JsonProperty("demand_require_hour")
    private double demandRequireHour;

    /**
     * 学习专区-学习统计信息 - 选修要求学习时间
     */
    @JsonProperty("demand_option_hour")
    private double demandOptionHour;

    /**
     * 服务器时间
     */
    @JsonProperty("server_time")
    private String serverTime;

    /**
     * 报名人数限制
     */
    @JsonProperty("regist_num_limit")
    private int registNumLimit;

    /**
     * 本项目内的所有课程的学习时长
     */
    @JsonProperty("course_hour")
    private double courseHour;

    /**
     * 本项目内的所有课程的要求学时
     */
    @JsonProperty("demand_course_hour")
    private double demandCourseHour;


    private List<TrainCourse> selectedCourses;

    public void setSelectedCourses(List<TrainCourse> selectedCourses) {
        this.selectedCourses = selectedCourses;
    }

    public List<TrainCourse> getSelectedCourses() {
        return selectedCourses;
    }

    /**
     * sourceInfo, appraiseStatInfo and trainShareInfo are nested objects and are null when their
     * keys are missing, so callers of their getters must handle null.
     */
    @JsonProperty("source_info")
    private SourceInfo sourceInfo;

    public void setSourceInfo(SourceInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    /**
     * selectCourseConfig, visibleConfig and unlockCriteria are ints that default to 0 when their
     * keys are absent; this class gives no named constants for their values.
     */
    @JsonProperty("select_course_config")
    private int selectCourseConfig;

    @JsonProperty("select_course_caption")
    private String selectCourseCaption;

    @JsonProperty("visible_config")
    private int visibleConfig;

    @JsonProperty("appraise_stat_info")
    private AppraiseStatInfo appraiseStatInfo;

    @JsonProperty("train_share_info")
    private TrainShareInfo trainShareInfo;

    @JsonProperty("unlock_criteria")
    private int unlockCriteria;

    public void setSelectCourseConfig(int selectCourseConfig) {
        this.selectCourseConfig = selectCourseConfig;
    }

    public void setSelectCourseCaption(String selectCourseCaption) {
        this.selectCourseCaption = selectCourseCaption;
    }

    public void setVisibleConfig(int visibleConfig) {
        this.visibleConfig = visibleConfig;
    }

    public void setAppraiseStatInfo(AppraiseStatInfo appraiseStatInfo) {
        this.appraiseStatInfo = appraiseStatInfo;
    }

    public void setTrainShareInfo(TrainShareInfo trainShareInfo) {
        this.trainShareInfo = trainShareInfo;
    }

    public int getSelectCourseConfig() {
        return selectCourseConfig;
    }

    public String getSelectCourseCaption() {
        return selectCourseCaption;
    }

    public int getVisibleConfig() {
        return visibleConfig;
    }

    public AppraiseStatInfo getAppraiseStatInfo() {
        return appraiseStatInfo;
    }

    public TrainShareInfo getTrainShareInfo() {
        return trainShareInfo;
    }

    public void setUnlockCriteria(int unlockCriteria) {
        this.unlockCriteria = unlockCriteria;
    }

    public int getUnlockCriteria() {
        return unlockCriteria;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public int getRequireCourseCount() {
        return requireCourseCount;
    }

    public void setRequireCourseCount(int requireCourseCount) {
        this.requireCourseCount = requireCourseCount;
    }

    public int getOptionCourseCount() {
        return optionCourseCount;
    }

    public void setOptionCourseCount(int optionCourseCount) {
        this.optionCourseCount = optionCourseCount;
    }

    public int getExamCount() {
        return examCount;
    }

    public void setExamCount(int examCount) {
        this.examCount = examCount;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    /**
     * requireHour and optionHour are doubles, so fractional hours such as 1.5 are kept as they
     * are.
     */
    public double getRequireHour() {
        return requireHour;
    }

    public void setRequireHour(double requireHour) {
        this.requireHour = requireHour;
    }

    public double getOptionHour() {
        return optionHour;
    }

    public void setOptionHour(double optionHour) {
        this.optionHour = optionHour;
    }

    public String getRegistStartTime() {
        // TextUtils.isEmpty is true for both null and "", so a null registStartTime is replaced by
        // "" and written back to the field; a non-empty value is returned unchanged. The getter
        // therefore changes state, and a later serialization sees "" rather than null.
        if(TextUtils.isEmpty(registStartTime)) {
            registStartTime = "";
        }
        return registStartTime;
    }

    public void setRegistStartTime(String registStartTime) {
        this.registStartTime = registStartTime;
    }

    public String getRegistEndTime() {
        // Same null-to-empty rule as getRegistStartTime: setRegistEndTime(null) followed by this
        // getter yields "".
        if(TextUtils.isEmpty(registEndTime)) {
            registEndTime = "";
        }
        return registEndTime;
    }

    public void setRegistEndTime(String registEndTime) {
        this.registEndTime = registEndTime;
    }

    /**
     * studyTimeLimitType is returned as stored; this class defines no constants for its values.
     */
    public int getStudyTimeLimitType() {
        return studyTimeLimitType;
    }

    public void setStudyTimeLimitType(int studyTimeLimitType) {
        this.studyTimeLimitType = studyTimeLimitType;
    }

    public String getStudyStartTime() {
        // Same rule again: the study start time is never returned as null.
        if(TextUtils.isEmpty(studyStartTime)) {
            studyStartTime = "";
        }
        return studyStartTime;
    }

    public void setStudyStartTime(String studyStartTime) {
        this.studyStartTime = studyStartTime;
    }

    public String getStudyEndTime() {
        // Last of the four guarded getters; the end time is stored back as "" when it was null.
        if(TextUtils.isEmpty(studyEndTime)) {
            studyEndTime = "";
        }
        return studyEndTime;
    }

    public void setStudyEndTime(String studyEndTime) {
        this.studyEndTime = studyEndTime;
    }

    public int getStudyDays() {
        return studyDays;
    }

    public void setStudyDays(int studyDays) {
        this.studyDays = studyDays;
    }

    public int getRegistType() {
        return registType;
    }

    public void setRegistType(int registType) {
        this.registType = registType;
    }

    /**
     * registAttention is a separate text from attention; both are returned as stored, possibly
     * null.
     */
    public String getRegistAttention() {
        return registAttention;
    }

    public void setRegistAttention(String registAttention) {
        this.registAttention = registAttention;
    }

    /**
     * demandRequireHour and demandOptionHour are kept apart from requireHour and optionHour; the
     * class stores all four without comparing them.
     */
    public double getDemandRequireHour() {
        return demandRequireHour;
    }

    public void setDemandRequireHour(double demandRequireHour) {
        this.demandRequireHour = demandRequireHour;
    }

    public double getDemandOptionHour() {
        return demandOptionHour;
    }

    public void setDemandOptionHour(double demandOptionHour) {
        this.demandOptionHour = demandOptionHour;
    }

    /**
     * Unlike the four time getters above, serverTime has no empty-string guard and may return
     * null.
     */
    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * registNumLimit is 0 when regist_num_limit is absent; this class gives that 0 no special
     * meaning.
     */
    public int getRegistNumLimit() {
        return registNumLimit;
    }

    public void setRegistNumLimit(int registNumLimit) {
        this.registNumLimit = registNumLimit;
    }

    /**
     * courseHour and demandCourseHour are independent doubles; nothing here derives one from the
     * other or from the per-course hours in selectedCourses.
     */
    public double getCourseHour() {
        return courseHour;
    }

    public void setCourseHour(double courseHour) {
        this.courseHour = courseHour;
    }

    public double getDemandCourseHour() {
        return demandCourseHour;
    }

    public void setDemandCourseHour(double demandCourseHour) {
        this.demandCourseHour = demandCourseHour;
    }
}
