/*
 * Holds the list of study types read from the "items" key; the setter lets code fill it without
 * JSON.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ProjectStudyTypes implements Serializable {
    @JsonProperty("items")
    private List<StudyTypeItem> items;

    public List<StudyTypeItem> getItems() {
        return items;
    }

    public void setItems(List<StudyTypeItem> items) {
        this.items = items;
    }
}
