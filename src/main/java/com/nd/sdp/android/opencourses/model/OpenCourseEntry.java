/*
 * A Jackson-bound page of open courses that maps "total" to totalCount and "items" to the course
 * list; unknown keys are ignored, so extra fields from the server do not stop parsing.
 */
package com.nd.sdp.android.opencourses.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 公开课列表的一页：总数和本页的课程。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OpenCourseEntry implements Serializable {

    @JsonProperty("total")
    private int totalCount;

    @JsonProperty("items")
    private List<OpenCourseListItem> openCourseItemList = new ArrayList<>();

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<OpenCourseListItem> getOpenCourseItemList() {
        return openCourseItemList;
    }

    public void setOpenCourseItemList(List<OpenCourseListItem> openCourseItemList) {
        this.openCourseItemList = openCourseItemList;
    }
}
