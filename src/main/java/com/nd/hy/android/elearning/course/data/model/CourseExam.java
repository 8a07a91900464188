/*
 * Binds one answer of the exam list: total and items are read from separate keys, and nothing here
 * checks that items.size() equals total; a missing total reads 0 and missing items reads null.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a course's exams (GET /v1/courses/{course_id}/exams).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseExam implements Serializable {

    @JsonProperty("total")
    private int total;
    @JsonProperty("items")
    private List<CourseExamItem> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CourseExamItem> getItems() {
        return items;
    }

    public void setItems(List<CourseExamItem> items) {
        this.items = items;
    }
}
