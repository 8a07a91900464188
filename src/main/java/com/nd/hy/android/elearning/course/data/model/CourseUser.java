/*
 * Jackson fills this holder from one page of a learner search: total comes from the count key, and
 * items holds the page's learners as CourseUserItem objects.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.course.data.model.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * A page of a course's learners (GET /v1/courses/{course_id}/users/search).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseUser {

    @JsonProperty("total")
    private int total;
    /**
     * Null when the response has no items key, so check it before iterating.
     */
    @JsonProperty("items")
    private List<CourseUserItem> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CourseUserItem> getItems() {
        return items;
    }

    public void setItems(List<CourseUserItem> items) {
        this.items = items;
    }
}
