/*
 * Holds one train's details read from JSON and stored as an ActiveAndroid row in table TrainInfo,
 * with the owning user in the indexed user_id column. Each scalar field gets its own column. The
 * evaluation, pass condition, last learned course and course list are each held in one column
 * flagged as JSON text. Only setUserId writes; everything else is read back through getters.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "TrainInfo", id = "_id")
public class TrainInfo extends Model implements Serializable {

    @Column(name = "user_id", index = true)
    private String userId;

    /**
     * The JSON id is stored in column train_id, so queries by train use that name, not itemId.
     */
    @Column(name = "train_id")
    @JsonProperty("id")
    private Integer itemId;

    @Column
    @JsonProperty("title")
    private String title;

    @Column
    @JsonProperty("logo_url")
    private String logoUrl;

    @Column
    @JsonProperty("introduction")
    private String introduction;

    @Column
    @JsonProperty("choice_remark")
    private String choiceRemark;

    /**
     * The counts, hours and user count are boxed and read null when absent.
     */
    @Column
    @JsonProperty("course_count")
    private Integer courseCount;

    @Column
    @JsonProperty("exam_count")
    private Integer examCount;

    @Column
    @JsonProperty("total_hour")
    private Double totalHour;

    @Column
    @JsonProperty("user_count")
    private Integer userCount;

    /**
     * The status, duration and rank fields are primitive ints. They read 0 when the JSON lacks
     * them, and their numbers are passed on as given.
     */
    @Column
    @JsonProperty("enroll_status")
    private int enrollStatus;

    @Column
    @JsonProperty("duration_type")
    private int durationType;

    @Column
    @JsonProperty("training_duration")
    private int trainingDuration;

    /**
     * The four open and close times are kept as the strings the JSON sends; nothing here parses
     * them into dates.
     */
    @Column
    @JsonProperty("training_open_time")
    private String trainingOpenTime;

    @Column
    @JsonProperty("training_closed_time")
    private String trainingClosedTime;

    @Column
    @JsonProperty("enrollment_open_time")
    private String enrollmentOpenTime;

    @Column
    @JsonProperty("enrollment_closed_time")
    private String enrollmentClosedTime;

    /**
     * A float average that is 0 when absent; evaluate_count is the matching count.
     */
    @Column
    @JsonProperty("evaluate_avg_score")
    private float evaluateAvgScore;

    @Column
    @JsonProperty("evaluate_count")
    private int evaluateCount;

    /**
     * A nested object kept whole in one JSON-text column; it is null when the JSON has no
     * my_evaluate.
     */
    @Column(isJsonText = true)
    @JsonProperty("my_evaluate")
    private EleMyEvaluate myEvaluate;

    @Column
    @JsonProperty("train_rank_mode")
    private int trainRankMode;

    @Column
    @JsonProperty("other_rank_url")
    private String otherRankUrl;

    @Column(isJsonText = true)
    @JsonProperty("pass_condition")
    private PassCondition passCondition;

    @Column(isJsonText = true)
    @JsonProperty("last_learn_course")
    private LastLearnCourse lastLearnCourse;

    /**
     * The course list is kept as JSON text in this row's column and rebuilt as an ArrayList of
     * CoursesItem.
     */
    @Column(isJsonText = true, element = CoursesItem.class, collection = ArrayList.class)
    @JsonProperty("courses")
    private List<CoursesItem> courses;

    /**
     * The only setter. userId has no JSON name, so it must be set here to tie the row to a user.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getChoiceRemark() {
        return choiceRemark;
    }

    public Integer getCourseCount() {
        return courseCount;
    }

    public Integer getExamCount() {
        return examCount;
    }

    public Double getTotalHour() {
        return totalHour;
    }

    public Integer getUserCount() {
        return userCount;
    }

    public int getEnrollStatus() {
        return enrollStatus;
    }

    public int getDurationType() {
        return durationType;
    }

    public int getTrainingDuration() {
        return trainingDuration;
    }

    public String getTrainingOpenTime() {
        return trainingOpenTime;
    }

    public String getTrainingClosedTime() {
        return trainingClosedTime;
    }

    public String getEnrollmentOpenTime() {
        return enrollmentOpenTime;
    }

    public String getEnrollmentClosedTime() {
        return enrollmentClosedTime;
    }

    public float getEvaluateAvgScore() {
        return evaluateAvgScore;
    }

    public int getEvaluateCount() {
        return evaluateCount;
    }

    public EleMyEvaluate getMyEvaluate() {
        return myEvaluate;
    }

    public int getTrainRankMode() {
        return trainRankMode;
    }

    public String getOtherRankUrl() {
        return otherRankUrl;
    }

    public PassCondition getPassCondition() {
        return passCondition;
    }

    public LastLearnCourse getLastLearnCourse() {
        return lastLearnCourse;
    }

    public List<CoursesItem> getCourses() {
        return courses;
    }
}
