/*
 * Holds recommended jobs, single courses and trains for one user. Jackson fills the lists from the
 * JSON keys, and ActiveAndroid stores them as one row, each list in its own JSON text column.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Marked deprecated, so the compiler warns wherever this class is used.
 */
@Table(name = "Recommend", id = "_id")
@Deprecated
public class Recommend extends Model implements Serializable {

    /**
     * Has no JSON key; the caller sets it before saving so the row can be found per user through
     * the index.
     */
    @Column(name = "user_id", index = true)
    private String userId;

    /**
     * collection and element tell ActiveAndroid how to rebuild each list type from its JSON text.
     */
    @Column(collection = ArrayList.class, element = RecommendJobsItem.class, isJsonText = true)
    @JsonProperty("jobs")
    private List<RecommendJobsItem> jobs;

    @Column(collection = ArrayList.class, element = RecommendSingleCoursesItem.class, isJsonText = true)
    @JsonProperty("single_courses")
    private List<RecommendSingleCoursesItem> singleCourses;

    @Column(collection = ArrayList.class, element = RecommendTrainsItem.class, isJsonText = true)
    @JsonProperty("trains")
    private List<RecommendTrainsItem> trains;

    /**
     * Each getter returns the stored list itself, which is null if its key was absent.
     */
    public List<RecommendJobsItem> getJobs() {
        return jobs;
    }

    public void setJobs(List<RecommendJobsItem> jobs) {
        this.jobs = jobs;
    }

    public List<RecommendSingleCoursesItem> getSingleCourses() {
        return singleCourses;
    }

    public void setSingleCourses(List<RecommendSingleCoursesItem> singleCourses) {
        this.singleCourses = singleCourses;
    }

    public List<RecommendTrainsItem> getTrains() {
        return trains;
    }

    public void setTrains(List<RecommendTrainsItem> trains) {
        this.trains = trains;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
