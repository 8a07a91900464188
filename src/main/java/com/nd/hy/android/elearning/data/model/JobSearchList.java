/*
 * Holds one job search response: the total reported by the server under "count" and the items
 * returned, both filled by Jackson.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class JobSearchList {
    /**
     * This number is read from the response and is not derived from the item list, so it can
     * differ from the list size; because it is a primitive, it stays 0 when the key is absent.
     */
    @JsonProperty("count")
    private int count;
    @JsonProperty("items")
    private List<JobSearchItem> jobSearchItems;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<JobSearchItem> getJobSearchItems() {
        return jobSearchItems;
    }

    public void setJobSearchItems(List<JobSearchItem> jobSearchItems) {
        this.jobSearchItems = jobSearchItems;
    }
}
