/*
 * Jackson fills this page holder from a search response: total carries the count key, items holds
 * the page's entries as CourseQueryItem objects, and unknown keys are ignored.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.course.data.model.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * A page of the course search: the total count and the page's courses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseQuery {

    @JsonProperty("total")
    private int total;
    /**
     * Left null when the response has no items key, so callers must check it before iterating.
     */
    @JsonProperty("items")
    private List<CourseQueryItem> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CourseQueryItem> getItems() {
        return items;
    }

    public void setItems(List<CourseQueryItem> items) {
        this.items = items;
    }
}
