/*
 * Holds the learner's own job change data, read from the "current_job" key, with a getter only.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 我的岗位信息
 */
public class ProjectJobMine implements Serializable {

    /**
     * 岗位变更信息
     */
    @JsonProperty("current_job")
    private CurrentJob mCurrentJob;

    public CurrentJob getCurrentJob() {
        return mCurrentJob;
    }
}
