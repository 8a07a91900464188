/*
 * JSON model pairing a duration with a page number, used as the element type of VideoDocRelation's
 * relations list. Both fields are Integer, so either stays null when its key is absent.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DocRelation {

    @JsonProperty
    private Integer duration;

    @JsonProperty
    private Integer pageNumber;

    public Integer getDuration() {
        return duration;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }
}
