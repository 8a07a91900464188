/*
 * Holds a list of jobs and the learner's current job change data. Both fields start as an empty
 * list and a new CurrentJob, so the getters return non-null values when the JSON leaves the keys
 * out.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 岗位列表
 */
public class ProjectJobs implements Serializable {

    /**
     * 岗位列表
     */
    @JsonProperty("jobs")
    private List<JobsItem> mJobs = new ArrayList<JobsItem>();

    /**
     * 岗位变更信息
     */
    @JsonProperty("current_job")
    private CurrentJob mCurrentJob = new CurrentJob();

    /**
     * Replaces the default list; passing null makes getJobs return null.
     */
    public void setJobs(List<JobsItem> jobs) {
        this.mJobs = jobs;
    }

    /**
     * Replaces the default CurrentJob, with the same effect on null.
     */
    public void setCurrentJob(CurrentJob currentJob) {
        this.mCurrentJob = currentJob;
    }

    public List<JobsItem> getJobs() {
        return mJobs;
    }

    public CurrentJob getCurrentJob() {
        return mCurrentJob;
    }

}
