package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a list of the service: the items and the count of all.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseListEntity<T> implements Serializable {

    @JsonProperty("count")
    private int totalCount;

    @JsonProperty("items")
    private List<T> listData;

    public int getTotalCount() {
        return totalCount;
    }

    public List<T> getListData() {
        return listData;
    }
}
