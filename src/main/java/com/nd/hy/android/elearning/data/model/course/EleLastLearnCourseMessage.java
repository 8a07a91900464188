/*
 * Stored in the local ActiveAndroid table EleLastLearnCourseMessage, with column names taken from
 * DbColumn constants, so queries that use the same constants match this table. It is not mapped to
 * JSON: callers fill it through the setters and read back the course, the target id and the target
 * type.
 */
package com.nd.hy.android.elearning.data.model.course;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.nd.hy.android.elearning.data.base.DbColumn;

import java.io.Serializable;

/**
 * The course a user learned last and what it was opened from (target type and id), one row per
 * user.
 */
@Table(name = "EleLastLearnCourseMessage", id = DbColumn.ID)
public class EleLastLearnCourseMessage extends Model implements Serializable {

    /**
     * Write-only in this class: the caller sets it to tie the row to a user, and there is no
     * getter.
     */
    @Column(name = DbColumn.USER_ID)
    private String mUserId;

    @Column(name = DbColumn.COURSE_ID)
    private String mCourseId;

    @Column(name = DbColumn.TARGET_ID)
    private String mTargetId;

    @Column(name = DbColumn.TARGET_TYPE)
    private String mTargetType;

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getCourseId() {
        return mCourseId;
    }

    public void setCourseId(String courseId) {
        mCourseId = courseId;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public void setTargetId(String targetId) {
        mTargetId = targetId;
    }

    public String getTargetType() {
        return mTargetType;
    }

    public void setTargetType(String targetType) {
        mTargetType = targetType;
    }
}
