/*
 * Maps one page of praise records with their total count. Unknown fields are skipped, a missing
 * items leaves the list null and a missing total leaves 0. CloudalbumAllAdmirersListActivity reads
 * total straight away and iterates items only after a null check.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.Praise;

import java.util.ArrayList;

/**
 * A page of a photo's likes (the liking users) and their "total" count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetPraise {
    @JsonProperty("items")
    private ArrayList<Praise> items;

    @JsonProperty("total")
    private int total;

    public ResultGetPraise() {

    }

    public ArrayList<Praise> getItems() {
        return items;
    }

    public void setItems(ArrayList<Praise> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
