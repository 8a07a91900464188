/*
 * Jackson maps a VR resource's id, title, source file name and link list onto this class and skips
 * unknown keys; because the class is Serializable, it can go where Java serialization is required,
 * such as Android Bundle extras.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A VR resource of a course (GET /v1/courses/{course_id}/vrs/{vr_id}).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseVR implements Serializable {

    @JsonProperty("vr_id")
    private String vrId;
    @JsonProperty("title")
    private String title;
    @JsonProperty("source_file_name")
    private String sourceFileName;
    /**
     * urls keeps the strings in the order the response lists them, and it is null, not an empty
     * list, when the key is missing.
     */
    @JsonProperty("urls")
    private List<String> urls;

    public String getVrId() {
        return vrId;
    }

    public void setVrId(String vrId) {
        this.vrId = vrId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSourceFileName() {
        return sourceFileName;
    }

    public void setSourceFileName(String sourceFileName) {
        this.sourceFileName = sourceFileName;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
