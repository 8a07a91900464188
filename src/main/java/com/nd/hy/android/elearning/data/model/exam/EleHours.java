/*
 * One row of an exam's study-hour breakdown, held in EleExamInfo's hoursDetail: a title, an int
 * course type, and the course hours against the learned hours as floats, for example 1.5 learned
 * of 3.0.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class EleHours implements Serializable {

    @JsonProperty("use_title")
    private String useTitle;

    @JsonProperty("course_type")
    private int courseType;

    @JsonProperty("course_hours")
    private float courseHours;

    @JsonProperty("learn_hours")
    private float learnHours;

    public String getUseTitle() {
        return useTitle;
    }

    public int getCourseType() {
        return courseType;
    }

    public float getCourseHours() {
        return courseHours;
    }

    public float getLearnHours() {
        return learnHours;
    }
}
