/*
 * Carries one progress record for a document and user, with progress_data bound into the nested
 * ProgressData through its own Jackson mapping; as a DBFlow BaseModel an instance inherits save,
 * update and delete on itself.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.course.data.model.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * The pages of a document read, kept in course_doc_progress until uploaded
 * (POST /v1/courses/{course_id}/documents/{document_id}/progress).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseDocProgress extends BaseModel {

    @JsonProperty("doc_id")
    private String docId;
    /**
     * A long read from _id, 0 when the JSON lacks it, while the other ids here are strings.
     */
    @JsonProperty("_id")
    private long id;
    @JsonProperty("course_id")
    private String courseId;
    /**
     * A String, whereas UCManagerUtil.getUserId returns a long, so one side must be converted
     * before the two are compared.
     */
    @JsonProperty("user_id")
    private String userId;
    /**
     * null when progress_data is absent.
     */
    @JsonProperty("progress_data")
    private ProgressData progressData;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ProgressData getProgressData() {
        return progressData;
    }

    public void setProgressData(ProgressData progressData) {
        this.progressData = progressData;
    }
}
