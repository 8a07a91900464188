/*
 * Maps one page of PhotoExt results together with the total count of the query. Unknown fields are
 * skipped. A missing items leaves the list null and a missing total leaves 0, so the items read so
 * far can be compared against total to decide whether to page on.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;

import java.util.ArrayList;

/**
 * A page of photos with their interactions and latest comments, and the "total" count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetPhotoExts {
    @JsonProperty("items")
    private ArrayList<PhotoExt> items;

    @JsonProperty("total")
    private int total;

    public ResultGetPhotoExts() {

    }

    public ArrayList<PhotoExt> getItems() {
        return items;
    }

    public void setItems(ArrayList<PhotoExt> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
