/*
 * Maps a page of participants from JSON and answers the ICollectionResult questions for it:
 * whether any participant came back, and which empty-list tip to show.
 */
package com.nd.sdf.activity.module.activity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdf.activity.module.base.ICollectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of an activity's participants: {"items": [...], "count": total}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActResultGetActivityUser implements ICollectionResult {

    @JsonProperty("items")
    private List<ActActivityUserModule> list = new ArrayList<ActActivityUserModule>();
    /**
     * count is the service's total, so it can exceed the size of this page's list.
     */
    @JsonProperty("count")
    private int count;

    public List<ActActivityUserModule> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }

    @JsonIgnore
    @Override
    public boolean hasData() {
        // The null check covers a reply whose items is an explicit null, which replaces the empty
        // list set at declaration.
        return list != null && !list.isEmpty();
    }

    @JsonIgnore
    @Override
    public String getNodataTips() {
        // null selects the generic no-data text, as ICollectionResult describes.
        return null;
    }
}
