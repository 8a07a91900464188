package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The global search's jobs: how many there are and a page of them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleJobSearchRes implements Serializable {

    @JsonProperty("count")
    private int count;

    @JsonProperty("items")
    private List<EleSearchJobItem> items;

    public int getCount() {
        return count;
    }

    public List<EleSearchJobItem> getItems() {
        return items;
    }
}
