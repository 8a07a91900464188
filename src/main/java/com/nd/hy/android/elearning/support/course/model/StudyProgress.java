/*
 * An ActiveAndroid row for one studied stretch of a resource. It records who studied it; the
 * target, course, catalog and resource it belongs to; and the play positions where the stretch
 * began and where it now stands. Rows are saved, loaded and deleted through the Model base class,
 * and the class is Serializable so a stretch can be passed whole. getProgressSpace derives the
 * stretch's size from the two positions, and getLogStr writes the stretch out as one line.
 */
package com.nd.hy.android.elearning.support.course.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.nd.hy.android.elearning.data.base.DbColumn;

import java.io.Serializable;

/**
 * One stretch of a resource that the user studied (a video watched from one position to another,
 * a document opened), kept until the course service has taken it.
 */
@Table(name = "StudyProgress", id = DbColumn.ID)
public class StudyProgress extends Model implements Serializable {

    /**
     * Indexed, so that rows can be looked up by user.
     */
    @Column(name = DbColumn.USER_ID, index = true)
    private String userId;

    @Column(name = DbColumn.TARGET_ID)
    private String targetId;

    @Column(name = DbColumn.COURSE_ID)
    private String courseId;

    @Column(name = DbColumn.CATALOG_ID)
    private String resourceCatalogId;

    @Column(name = "baseResourceId")
    private int baseResourceId;

    @Column(name = "baseResourceType")
    private int baseResourceType;

    /**
     * getLogStr writes length as milliseconds, while it writes both play positions as seconds.
     */
    @Column(name = "length")
    private long length;

    /**
     * An int, while curPlayPosition is a long; getProgressSpace widens it before subtracting.
     */
    @Column(name = "startPlayPosition")
    private int startPlayPosition;

    @Column(name = "curPlayPosition")
    private long curPlayPosition;

    /**
     * ActiveAndroid needs a no-argument constructor to build objects from loaded rows.
     */
    public StudyProgress() {
        super();
    }

    /**
     * Both play positions stay 0 until their setters are called.
     */
    public StudyProgress(String userId, String targetId, String courseId, String resourceCatalogId,
                         int baseResourceId, int baseResourceType, long length) {
        super();
        this.userId = userId;
        this.targetId = targetId;
        this.courseId = courseId;
        this.resourceCatalogId = resourceCatalogId;
        this.baseResourceId = baseResourceId;
        this.baseResourceType = baseResourceType;
        this.length = length;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setResourceCatalogId(String resourceCatalogId) {
        this.resourceCatalogId = resourceCatalogId;
    }

    public int getBaseResourceId() {
        return baseResourceId;
    }

    public void setBaseResourceId(int baseResourceId) {
        this.baseResourceId = baseResourceId;
    }

    public void setBaseResourceType(int baseResourceType) {
        this.baseResourceType = baseResourceType;
    }

    public int getStartPlayPosition() {
        return startPlayPosition;
    }

    public void setStartPlayPosition(int startPlayPosition) {
        this.startPlayPosition = startPlayPosition;
    }

    public long getCurPlayPosition() {
        return curPlayPosition;
    }

    public void setCurPlayPosition(long curPlayPosition) {
        this.curPlayPosition = curPlayPosition;
    }

    /** The seconds studied in this stretch. */
    public long getProgressSpace() {
        // Example: a start of 30 and a current position of 95 give 65; a current position below
        // the start gives a negative value.
        return curPlayPosition - startPlayPosition;
    }

    /**
     * Example: "resource 7 of course c1 (target t1): 30s to 95s of 120000ms".
     */
    public String getLogStr() {
        return "resource " + baseResourceId + " of course " + courseId + " (target " + targetId
                + "): " + startPlayPosition + "s to " + curPlayPosition + "s of " + length + "ms";
    }
}
