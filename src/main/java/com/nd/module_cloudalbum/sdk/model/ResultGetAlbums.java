/*
 * Maps one page of the album list answer: items holds this page's albums and total the count for
 * the whole query. Comparing the albums read so far with total tells a caller whether more pages
 * remain. Unknown fields are skipped, a missing items leaves the list null and a missing total
 * leaves 0.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.Album;

import java.util.ArrayList;

/**
 * A page of albums: the "items" array and the "total" count of the query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetAlbums {
    @JsonProperty("items")
    private ArrayList<Album> items;

    @JsonProperty("total")
    private int total;

    public ResultGetAlbums() {

    }

    public ArrayList<Album> getItems() {
        return items;
    }

    public void setItems(ArrayList<Album> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
