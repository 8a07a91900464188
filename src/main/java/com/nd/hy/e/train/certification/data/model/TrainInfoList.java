/*
 * Jackson model for one page of a paged train list; unknown JSON fields are skipped.
 */
package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * One page of trains: the total the server counts and the page's items.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TrainInfoList implements Serializable {

    @JsonProperty("total")
    private int mTotal;

    @JsonProperty("items")
    private List<TrainInfoItem> mItems;

    /**
     * Its name differs from the setter setTotal, but both use the same field; the value stays 0
     * when the JSON has no total.
     */
    public int getTotalCount() {
        return mTotal;
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    public List<TrainInfoItem> getItems() {
        // Null when the JSON has no items.
        return mItems;
    }

    public void setItems(List<TrainInfoItem> items) {
        mItems = items;
    }
}
