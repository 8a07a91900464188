/*
 * Wraps a trainee list response: a count from the total key and the items list of TraineeInfoItem
 * entries, both set by Jackson and exposed by plain accessors.
 */
package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Description :在训课程学员列表
 */
public class TraineeInfoList implements Serializable {

    /**
     * total is stored as read, not derived from items, so setTrainees leaves it unchanged.
     */
    @JsonProperty("total")
    private int mTotal;

    @JsonProperty("items")
    private List<TraineeInfoItem> mTrainees;


    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int mTotal) {
        this.mTotal = mTotal;
    }

    public List<TraineeInfoItem> getTrainees() {
        return mTrainees;
    }

    public void setTrainees(List<TraineeInfoItem> mTrainees) {
        this.mTrainees = mTrainees;
    }
}
