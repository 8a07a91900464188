/*
 * Holds one cloud course's details for a user: its text fields, enrollment status, rating figures,
 * the user's own evaluation, the last learned resource, the pass condition and the resources. It
 * is bound from JSON and stored as a row of EleCloudCourseInfo, where each nested object and the
 * resources list sit in a JSON text column.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "EleCloudCourseInfo", id = "_id")
public class EleCloudCourseInfo extends Model implements Serializable {

    @Column(name = "user_id", index = true)
    private String userId;

    /**
     * The JSON id is stored under the column name courseId, not itemId.
     */
    @Column(name = "courseId")
    @JsonProperty("id")
    private String itemId;

    @Column
    @JsonProperty("title")
    private String title;

    @Column
    @JsonProperty("description")
    private String description;

    @Column
    @JsonProperty("logo_url")
    private String logoUrl;

    /**
     * Enrollment status is kept as the server's text; ElePublicCourseEnrollResult carries the same
     * enroll_status key.
     */
    @Column
    @JsonProperty("enroll_status")
    private String enrollStatus;

    /**
     * A missing key leaves 0.0, the same value an explicit zero gives.
     */
    @Column
    @JsonProperty("evaluate_avg_score")
    private float evaluateAvgScore;

    @Column
    @JsonProperty("evaluate_count")
    private int evaluateCount;

    @Column(isJsonText = true)
    @JsonProperty("my_evaluate")
    private EleMyEvaluate myEvaluate;

    @Column(isJsonText = true)
    @JsonProperty("last_learn_resource")
    private LastLearnResource lastLearnResource;

    @Column(isJsonText = true)
    @JsonProperty("pass_condition")
    private PassCondition passCondition;

    /**
     * Rebuilt from its JSON text column as an ArrayList of ResourcesItem when the row is loaded.
     */
    @Column(isJsonText = true, element = ResourcesItem.class, collection = ArrayList.class)
    @JsonProperty("resources")
    private List<ResourcesItem> resources;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLogoUrl() {
        return logoUrl;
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

    public LastLearnResource getLastLearnResource() {
        return lastLearnResource;
    }

    public PassCondition getPassCondition() {
        return passCondition;
    }

    public List<ResourcesItem> getResources() {
        return resources;
    }
}
