package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * The current job inside a job's information (kept there as JSON text), a copy of CurrentJob.
 */
public class CurrentJobCopy implements Serializable {

    @JsonIgnore
    private String userId;

    @JsonProperty("id")
    private String itemId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("last_learn_course")
    private LastLearnCourse lastLearnCourse;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public LastLearnCourse getLastLearnCourse() {
        return lastLearnCourse;
    }

    /**
     * The job as the cache keeps the user's current job.
     */
    public CurrentJob convertToCurrentJob() {
        CurrentJob job = new CurrentJob();
        job.setUserId(userId);
        job.setItemId(itemId);
        job.setTitle(title);
        job.setLastLearnCourse(lastLearnCourse);
        return job;
    }
}
