/*
 * Holds the course database's name and its schema version number as constants.
 */
package com.nd.hy.android.elearning.course.data.db;

public class EleCourseDatabase {

    public static final String NAME = "CourseDatabase";
    public static final int VERSION = 18;
}
