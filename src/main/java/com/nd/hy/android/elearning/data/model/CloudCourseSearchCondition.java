/*
 * Wraps the JSON items array into a list of CloudCourseSearchConditionItem; the list stays null
 * when the response has no items key.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

public class CloudCourseSearchCondition implements Serializable {

    @JsonProperty("items")
    private List<CloudCourseSearchConditionItem> items;

    public List<CloudCourseSearchConditionItem> getItems() {
        return items;
    }
}
