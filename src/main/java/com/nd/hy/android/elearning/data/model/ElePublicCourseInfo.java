/*
 * Holds a public course's enrollment status and rating figures for one user, bound from JSON and
 * stored as a row of the ElePublicCourseInfo table, with the user's own evaluation kept as JSON
 * text.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@Table(name = "ElePublicCourseInfo", id = "_id")
public class ElePublicCourseInfo extends Model implements Serializable {

    @Column(name = "user_id", index = true)
    private String userId;

    /**
     * The JSON id lands in column courseId as a boxed Integer, so a missing id stays null rather
     * than 0; in EleCloudCourseInfo the id is a String instead.
     */
    @Column(name = "courseId")
    @JsonProperty("id")
    private Integer itemId;

    @Column
    @JsonProperty("enroll_status")
    private String enrollStatus;

    @Column
    @JsonProperty("evaluate_avg_score")
    private float evaluateAvgScore;

    @Column
    @JsonProperty("evaluate_count")
    private int evaluateCount;

    @Column(isJsonText = true)
    @JsonProperty("my_evaluate")
    private EleMyEvaluate myEvaluate;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getItemId() {
        return itemId;
    }

    public String getEnrollStatus() {
        return enrollStatus;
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
}
