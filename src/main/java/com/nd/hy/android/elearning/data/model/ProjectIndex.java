package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Wrapper for the items list of a project index response; the list is null when items is absent.
 */
public class ProjectIndex implements Serializable{
    @JsonProperty("items")
    private List<StudyItem> items;

    public List<StudyItem> getItems() {
        return items;
    }
}
