/*
 * Maps a list of areas from JSON. The list starts empty, so a reply without items still gives a
 * non-null list.
 */
package com.nd.sdf.activity.module.area;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of areas: {"items": [...], "count": n}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultAreaList {

    @JsonProperty("items")
    private List<Area> list = new ArrayList<Area>();
    /**
     * count is taken from the reply and can differ from the list size. The setters let code build
     * a result by hand.
     */
    @JsonProperty("count")
    private int count;

    public List<Area> getList() {
        return list;
    }

    public void setList(List<Area> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
