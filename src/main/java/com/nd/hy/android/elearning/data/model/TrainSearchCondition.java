/*
 * Holds the train search filter groups parsed from a JSON "items" array; getItems returns the list
 * as parsed, null when the key is absent.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

public class TrainSearchCondition implements Serializable {

    @JsonProperty("items")
    private List<TrainSearchConditionItem> items;

    public List<TrainSearchConditionItem> getItems() {
        return items;
    }
}
