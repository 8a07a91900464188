/*
 * Jackson reads a list answer into count and items and ignores unknown keys. Subclasses fix T to a
 * concrete bean, so the element type is known when the answer is read.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of a list answer: {"count": total, "items": [...]}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseDataList<T> {

    @JsonProperty("count")
    private int count;

    /**
     * Stays null when the answer has no items key, so check it before iterating.
     */
    @JsonProperty("items")
    private List<T> items;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
