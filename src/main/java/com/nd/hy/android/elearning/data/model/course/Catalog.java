/*
 * Links a course to a target in the local ActiveAndroid table Catalog, written through the two
 * setters. Nothing in this class reads the values back or maps them to JSON.
 */
package com.nd.hy.android.elearning.data.model.course;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@Table(name = "Catalog", id = "_id")
public class Catalog extends Model implements Serializable {

    @Column(name = "targetId")
    private String targetId;

    @Column(name = "courseId")
    private String courseId;

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
