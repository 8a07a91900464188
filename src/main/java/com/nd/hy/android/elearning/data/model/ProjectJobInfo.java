/*
 * Holds a job's details: hours, cover, description, counts of exams, courses and learners, pass
 * condition, job change data, last course studied, course and resource lists, and the learner's
 * rating. Jackson fills it from the job detail response, and ActiveAndroid caches it as a row
 * indexed by user_id and item_id. Nested objects and lists are stored as JSON text. Only userId
 * and the three rating fields can be set after parsing.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 岗位详情
 */
@Table(name = "ProjectJobInfo", id = "_id")
public class ProjectJobInfo extends Model implements Serializable{
    /**
     * Has no JSON key; the caller sets it before saving so cached jobs can be queried per user.
     */
    @Column(name = "user_id", index = true)
    private String userId;
    /**
     * 岗位总学时
     */
    @Column
    @JsonProperty("total_hour")
    private Double mTotalHour;

    /**
     * 岗位封面
     */
    @Column
    @JsonProperty("logo_url")
    private String mLogoUrl;

    /**
     * 岗位下的考试数量
     */
    @Column
    @JsonProperty("exam_count")
    private Integer mExamCount;

    /**
     * 岗位描述
     */
    @Column
    @JsonProperty("description")
    private String mDescription;

    /**
     * 岗位下的资源列表
     */
    @Column(isJsonText = true, collection = ArrayList.class, element = ResourcesItem.class)
    @JsonProperty("resources")
    private List<ResourcesItem> mResources;

    /**
     * 岗位ID
     */
    @Column(index = true, name = "item_id")
    @JsonProperty("id")
    private Integer mItemId;

    /**
     * 岗位名称
     */
    @Column
    @JsonProperty("title")
    private String mTitle;

    /**
     * 岗位通过条件
     */
    @Column(isJsonText = true)
    @JsonProperty("pass_condition")
    private PassCondition mPassCondition;

    /**
     * 岗位变更信息
     */
    @Column(isJsonText = true)
    @JsonProperty("current_job")
    private CurrentJobCopy mCurrentJob;

    /**
     * 岗位下的课程数量
     */
    @Column
    @JsonProperty("course_count")
    private Integer mCourseCount;

    /**
     * 岗位下学员数量
     */
    @Column
    @JsonProperty("user_count")
    private Integer mUserCount;

    /**
     * 岗位贡献给我的学时
     */
    @Column
    @JsonProperty("user_hour")
    private Double mUserHour;

    /**
     * 岗位 / 最后学习课程
     */
    @Column(isJsonText = true)
    @JsonProperty("last_learn_course")
    private LastLearnCourse mLastLearnCourse;

    /**
     * 岗位 / 课程列表
     */
    @Column(isJsonText = true, collection = ArrayList.class, element = CoursesItem.class)
    @JsonProperty("courses")
    private List<CoursesItem> mCourses;

    /**
     * Stored as a single JSON text column; the setter lets code replace it together with the count
     * and the average.
     */
    @Column(isJsonText = true)
    @JsonProperty("evaluate")
    private EleMyEvaluate mMyEvaluate;

    /**
     * A primitive, so a missing "evaluate_count" key reads as 0.
     */
    @Column
    @JsonProperty("evaluate_count")
    private int mEvaluateCount;

    /**
     * A primitive, so a job with no average in the response reads as 0.0.
     */
    @Column
    @JsonProperty("evaluate_avg_score")
    private double mEvaluateAvgScore;

    /**
     * The other getters return the parsed values as they are; boxed ones are null when their key
     * was absent.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public Integer getExamCount() {
        return mExamCount;
    }

    public String getDescription() {
        return mDescription;
    }

    public List<ResourcesItem> getResources() {
        return mResources;
    }

    public String getTitle() {
        return mTitle;
    }

    public PassCondition getPassCondition() {
        return mPassCondition;
    }

    /**
     * Returns the CurrentJobCopy type, not the CurrentJob type used by ProjectJobMine and
     * ProjectJobs.
     */
    public CurrentJobCopy getCurrentJob() {
        return mCurrentJob;
    }

    public Integer getCourseCount() {
        return mCourseCount;
    }

    public Double getUserHour() {
        return mUserHour;
    }

    public Double getTotalHour() {
        return mTotalHour;
    }

    public Integer getUserCount() {
        return mUserCount;
    }

    /**
     * Callers can turn this into a CoursesItem with convertCourseCousrse.
     */
    public LastLearnCourse getLastLearnCourse() {
        return mLastLearnCourse;
    }

    public Integer getItemId() {
        return mItemId;
    }

    /**
     * Returns the stored list itself, which is null if "courses" was absent.
     */
    public List<CoursesItem> getCourses() {
        return mCourses;
    }

    public double getEvaluateAvgScore() {
        return mEvaluateAvgScore;
    }

    /**
     * This setter and the two below are the only ways to change the rating after the row is read.
     */
    public void setEvaluateAvgScore(double mEvaluateAvgScore) {
        this.mEvaluateAvgScore = mEvaluateAvgScore;
    }

    public int getEvaluateCount() {
        return mEvaluateCount;
    }

    public void setEvaluateCount(int mEvaluateCount) {
        this.mEvaluateCount = mEvaluateCount;
    }

    public EleMyEvaluate getMyEvaluate() {
        return mMyEvaluate;
    }

    public void setMyEvaluate(EleMyEvaluate mMyEvaluate) {
        this.mMyEvaluate = mMyEvaluate;
    }
}
