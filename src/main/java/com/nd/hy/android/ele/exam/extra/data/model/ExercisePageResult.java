/*
 * Has the same shape as ExamList, applied to an exercise page: "count" becomes an int that
 * defaults to 0, and "items" becomes ExamInfo entries that stay null when absent. Unknown keys are
 * ignored.
 */
package com.nd.hy.android.ele.exam.extra.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's exercises: the total count and the page's items.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExercisePageResult implements Serializable {

    @JsonProperty("count")
    private int mCount;

    /**
     * Exercises are read into ExamInfo too, so only its id and title survive the read.
     */
    @JsonProperty("items")
    private List<ExamInfo> mItems;

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public List<ExamInfo> getItems() {
        return mItems;
    }

    public void setItems(List<ExamInfo> items) {
        mItems = items;
    }
}
