/*
 * Jackson-bound result of a package listing: the "total" and "items" JSON fields map onto the two
 * fields, and unknown fields are skipped instead of failing deserialization.
 */
package com.nd.module_emotionmall.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_emotionmall.sdk.bean.Package;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetPackages {
    @JsonProperty("total")
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Stays null when the response has no items field.
     */
    @JsonProperty("items")
    private ArrayList<Package> items;

    public ArrayList<Package> getItems() { return items; }

    public void setItems(ArrayList<Package> items) { this.items = items; }
}
