/*
 * Wraps the JSON items array into a list of CourseSearchConditionItem, which stays null when the
 * items key is absent.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

public class CourseSearchCondition implements Serializable {

    @JsonProperty("items")
    private List<CourseSearchConditionItem> items;

    public List<CourseSearchConditionItem> getItems() {
        return items;
    }
}
