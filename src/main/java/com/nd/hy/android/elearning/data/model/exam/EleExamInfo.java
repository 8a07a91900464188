/*
 * An exam of a target, parsed from JSON and cached as a row of the ActiveAndroid table
 * EleExamInfo, keyed by the user and target ids that the caller sets after parsing. Besides the
 * exam's ids, type, status and open period, it carries study-hour figures: required and optional
 * totals against the hours learned, plus a breakdown in hoursDetail kept as one JSON-text column.
 * expanded is ignored by JSON but stored as a column, so the flag persists with the cached row.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.exercise.exam.utils.DateTimeHelper;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Table(name = "EleExamInfo", id = "_id")
public class EleExamInfo extends Model implements Serializable {

    @Column(name = "user_id", index = true)
    private String userId;

    @Column(name = "targetId")
    private String targetId;

    /**
     * An int, while examId is a string; the two are separate ids and cannot stand in for each
     * other.
     */
    @Column
    @JsonProperty("target_exam_id")
    private int targetExamId;

    /** The exam in the exam service (an online exam's, taken in the exam component). */
    @Column
    @JsonProperty("exam_id")
    private String examId;

    @Column
    @JsonProperty("title")
    private String title;

    @Column
    @JsonProperty("exam_type")
    private int examType;

    @Column
    @JsonProperty("user_status")
    private int userStatus;

    /**
     * Jackson parses this into a Date; it stays null when the key is absent.
     */
    @Column
    @JsonProperty("begin_time")
    private Date beginTime;

    @Column
    @JsonProperty("end_time")
    private Date endTime;

    /**
     * The hour figures are floats, so partial hours are kept; for example, 2.5 learned of 4.0
     * required.
     */
    @Column
    @JsonProperty("require_total")
    private float requireTotal;

    @Column
    @JsonProperty("require_learn")
    private float requireLearn;

    @Column
    @JsonProperty("optional_total")
    private float optionalTotal;

    @Column
    @JsonProperty("optional_learn")
    private float optionalLearn;

    @Column
    @JsonProperty("course_exam")
    private boolean courseExam;

    @Column
    @JsonProperty("has_course_hours")
    private boolean hasCourseHours;

    /**
     * The annotation asks for the list to be kept as JSON text in a single column and rebuilt as
     * an ArrayList of EleHours.
     */
    @Column(isJsonText = true, element = EleHours.class, collection = ArrayList.class)
    @JsonProperty("hours_detail")
    private List<EleHours> hoursDetail;

    @Column
    @JsonIgnore
    private boolean expanded;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getTargetExamId() {
        return targetExamId;
    }

    public String getExamId() {
        return examId;
    }

    public String getTitle() {
        return title;
    }

    public int getExamType() {
        return examType;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    /** The exam's open period, begin ~ end to the minute. */
    public String examDuration() {
        // Joins the two ends, each formatted by DateTimeHelper.getDateStringM, with a space, a
        // tilde and a space; what a null date yields depends on that helper.
        return DateTimeHelper.getDateStringM(beginTime) + " ~ " + DateTimeHelper.getDateStringM(endTime);
    }

    public float getRequireTotal() {
        return requireTotal;
    }

    public float getRequireLearn() {
        return requireLearn;
    }

    public float getOptionalTotal() {
        return optionalTotal;
    }

    public float getOptionalLearn() {
        return optionalLearn;
    }

    public boolean isCourseExam() {
        return courseExam;
    }

    public boolean isHasCourseHours() {
        return hasCourseHours;
    }

    public List<EleHours> getHoursDetail() {
        return hoursDetail;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** The kinds of study hours an exam asks for. */
    public enum HourType {
        /**
         * Has no codes of its own; ordinal() follows the declared order, from 0 for CURRENTCOURSE
         * to 2 for OPTIONAL.
         */
        CURRENTCOURSE, REQUIRED, OPTIONAL
    }
}
