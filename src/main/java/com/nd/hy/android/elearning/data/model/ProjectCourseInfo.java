/*
 * Holds a course's details: hours, cover, description, resource list, pass condition, last
 * resource studied and the learner's rating. Jackson fills it from the course response, and
 * ActiveAndroid caches it as a row indexed by user_id and courseId, with nested objects and lists
 * stored as JSON text. Only userId and the three rating fields have setters. convertPlatformCourse
 * maps the course onto the platform course model.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "ProjectCourseInfo", id = "_id")
public class ProjectCourseInfo extends Model implements Serializable {
    /**
     * Has no JSON key; the caller sets it before saving so cached courses can be found per user.
     */
    @Column(name = "user_id", index = true)
    private String userId;
    /**
     * 课程总时长
     */
    @Column
    @JsonProperty("total_hour")
    private Double mTotalHour;
    /**
     * 课程封面
     */
    @Column
    @JsonProperty("logo_url")
    private String mLogoUrl;

    /**
     * 课程最后一次学习的资源
     */
    @Column(isJsonText = true)
    @JsonProperty("last_learn_resource")
    private LastLearnResource mLastLearnResource;

    /**
     * 课程描述
     */
    @Column
    @JsonProperty("description")
    private String mDescription;

    /**
     * 课程下的资源列表
     */
    @Column(isJsonText = true, collection = ArrayList.class, element = ResourcesItem.class)
    @JsonProperty("resources")
    private List<ResourcesItem> mResources;

    /**
     * 课程ID
     */
    @Column(name = "courseId", index = true)
    @JsonProperty("id")
    private Integer mItemId;

    /**
     * 课程名称
     */
    @Column
    @JsonProperty("title")
    private String mTitle;

    /**
     * 课程通过条件
     */
    @Column(isJsonText = true)
    @JsonProperty("pass_condition")
    private PassCondition mPassCondition;

    /**
     * 课程贡献给我的学时
     */
    @Column
    @JsonProperty("user_hour")
    private Double mUserHour;
    /**
     * Stored as JSON text; unlike the detail fields above, it has a setter so code can replace it.
     */
    @Column(isJsonText = true)
    @JsonProperty("evaluate")
    private EleMyEvaluate mMyEvaluate;
    /**
     * A primitive, so a course with no "evaluate_count" key reads as 0.
     */
    @Column
    @JsonProperty("evaluate_count")
    private int mEvaluateCount;
    /**
     * A primitive, so a missing key reads as 0.0, the same as an average of zero.
     */
    @Column
    @JsonProperty("evaluate_avg_score")
    private double mEvaluateAvgScore;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Double getTotalHour() {
        return mTotalHour;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public LastLearnResource getLastLearnResource() {
        return mLastLearnResource;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Returns the stored list itself, which is null if the key was absent.
     */
    public List<ResourcesItem> getResources() {
        return mResources;
    }

    public Integer getItemId() {
        return mItemId;
    }

    public String getTitle() {
        return mTitle;
    }

    public PassCondition getPassCondition() {
        return mPassCondition;
    }

    /**
     * Boxed, so it is null when the response has no "user_hour" key.
     */
    public Double getUserHour() {
        return mUserHour;
    }

    public EleMyEvaluate getMyEvaluate() {
        return mMyEvaluate;
    }

    public void setMyEvaluate(EleMyEvaluate mMyEvaluate) {
        this.mMyEvaluate = mMyEvaluate;
    }

    public int getEvaluateCount() {
        return mEvaluateCount;
    }

    public void setEvaluateCount(int mEvaluateCount) {
        this.mEvaluateCount = mEvaluateCount;
    }

    public double getEvaluateAvgScore() {
        return mEvaluateAvgScore;
    }

    public void setEvaluateAvgScore(double mEvaluateAvgScore) {
        this.mEvaluateAvgScore = mEvaluateAvgScore;
    }

    /**
     * Copies the title, cover and id, with the id turned into text by concatenation; required is
     * always set to true.
     */
    public PlatformCourseInfo convertPlatformCourse() {
        PlatformCourseInfo course = new PlatformCourseInfo();
        course.setTitle(getTitle());
        course.setRequired(true);
        course.setCourseId(getItemId() + "");
        course.setImageUrl(getLogoUrl());
        return course;
    }
}
