/*
 * Maps one page of a photo's comment answer: items holds this page's comments and total the count
 * for all of them. Unknown fields are skipped. When a field is absent, items stays null and total
 * stays 0, so a caller should check items before iterating.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_cloudalbum.sdk.bean.Comment;

import java.util.ArrayList;

/**
 * A page of a photo's comments and their "total" count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetComments {
    @JsonProperty("items")
    private ArrayList<Comment> items;

    @JsonProperty("total")
    private int total;

    public ResultGetComments() {

    }

    public ArrayList<Comment> getItems() {
        return items;
    }

    public void setItems(ArrayList<Comment> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
