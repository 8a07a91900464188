/*
 * A serializable bean holding a page of courses plus the total count across all pages, for passing
 * between screens.
 */
package com.nd.hy.android.sdp.qa.view.data;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the host's courses and their total count.
 */
public class CourseList implements Serializable {

    private int totalCount;

    /**
     * Stays null until set; it is not initialized to an empty list.
     */
    private List<ModuleItem> courseList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ModuleItem> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<ModuleItem> courseList) {
        this.courseList = courseList;
    }
}
