/*
 * Maps a page of activities from JSON and tells an ICollectionResult caller whether it has
 * entries. Its setters also let code build or replace a page.
 */
package com.nd.sdf.activity.module.activity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdf.activity.module.base.ICollectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of activities: {"items": [...], "count": total}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActResultGetActs implements ICollectionResult {

    /**
     * The list starts empty, so a reply without items still gives a non-null list.
     */
    @JsonProperty("items")
    private List<ActivityModule> list = new ArrayList<ActivityModule>();
    @JsonProperty("count")
    private int count;

    public List<ActivityModule> getList() {
        return list;
    }

    public void setList(List<ActivityModule> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @JsonIgnore
    @Override
    public boolean hasData() {
        // Only the items list decides: a page with a count above zero but no items still reports
        // no data.
        return list != null && !list.isEmpty();
    }

    @JsonIgnore
    @Override
    public String getNodataTips() {
        // null asks for the generic no-data text.
        return null;
    }
}
