/*
 * Serializable holder of a measure id, a course id and a boolean result, filled through setters
 * and read through getters. Because it is Serializable it can be put into an Intent or Bundle, and
 * toString prints all three fields for logs.
 */
package com.nd.hy.android.ele.exam.config;

import java.io.Serializable;

public class CourseInfo implements Serializable {

    private String mMeasureId;
    private String mCourseId;
    private boolean mResult;

    public String getMeasureId() {
        return mMeasureId;
    }

    public void setMeasureId(String measureId) {
        mMeasureId = measureId;
    }

    public String getCourseId() {
        return mCourseId;
    }

    public void setCourseId(String courseId) {
        mCourseId = courseId;
    }

    public boolean isResult() {
        return mResult;
    }

    public void setResult(boolean result) {
        mResult = result;
    }

    @Override public String toString() {
        return "CourseInfo{" +
                "mMeasureId='" + mMeasureId + '\'' +
                ", mCourseId='" + mCourseId + '\'' +
                ", mResult=" + mResult +
                '}';
    }
}
