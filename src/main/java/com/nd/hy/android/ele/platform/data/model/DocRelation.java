/*
 * Jackson-bound pair of a duration and a page number; both are boxed Integers, so a key missing
 * from the JSON leaves its getter returning null.
 */
package com.nd.hy.android.ele.platform.data.model;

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
