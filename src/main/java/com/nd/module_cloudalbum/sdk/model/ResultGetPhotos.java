/*
 * Maps one page of the photo list answer, with items for this page and total for the whole query.
 * Unknown fields are skipped. A missing items stays null and a missing total stays 0, so a caller
 * should null-check items before comparing its size with total.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.Photo;

import java.util.ArrayList;

/**
 * A page of photos: the "items" array and the "total" count of the query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetPhotos {
    @JsonProperty("items")
    private ArrayList<Photo> items;

    @JsonProperty("total")
    private int total;

    public ResultGetPhotos() {

    }

    public ArrayList<Photo> getItems() {
        return items;
    }

    public void setItems(ArrayList<Photo> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
