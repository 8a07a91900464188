/*
 * Holds one id and title pair, the element type of the catalogs lists in
 * CloudCourseSearchConditionItem and CourseSearchConditionItem.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class CatalogsItem implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
