/*
 * Display fields for one course member, already formatted for showing.
 */
package com.nd.hy.android.course.model;

public class CourseUserVM {

    public String avatarUrl;
    public String userNumber;
    public String name;
}
