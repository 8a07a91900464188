/*
 * Holds the user's own evaluation of a course, an int star and the text content, nested inside
 * EleCloudCourseInfo and ElePublicCourseInfo.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class EleMyEvaluate implements Serializable {

    @JsonProperty("star")
    private int star;

    @JsonProperty("content")
    private String content;

    public int getStar() {
        return star;
    }

    public String getContent() {
        return content;
    }
}
