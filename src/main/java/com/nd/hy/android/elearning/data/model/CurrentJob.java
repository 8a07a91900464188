/*
 * Holds the user's current job, with its id, title and last learned course, as a row of the
 * CurrentJob table; CurrentJobCopy.convertToCurrentJob builds one from the copy nested in a job's
 * information by calling the setters here.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@Table(name = "CurrentJob", id = "_id")
public class CurrentJob extends Model implements Serializable {

    /**
     * Has no JSON key of its own; it is set through setUserId and indexed for lookups by user.
     */
    @Column(name = "user_id", index = true)
    private String userId;

    @Column
    @JsonProperty("id")
    private String itemId;

    @Column
    @JsonProperty("title")
    private String title;

    /**
     * The LastLearnCourse object is stored as JSON text in a single column.
     */
    @Column(isJsonText = true)
    @JsonProperty("last_learn_course")
    private LastLearnCourse lastLearnCourse;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LastLearnCourse getLastLearnCourse() {
        return lastLearnCourse;
    }

    public void setLastLearnCourse(LastLearnCourse lastLearnCourse) {
        this.lastLearnCourse = lastLearnCourse;
    }
}
