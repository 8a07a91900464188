/*
 * One page of train search results, holding the total count and the items, cached as a row of an
 * ActiveAndroid table. The items go into a single JSON-text column, so the whole page is saved and
 * loaded as one row.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "TrainSearchList", id = "_id")
public class TrainSearchList extends Model implements Serializable {

    /**
     * Set by the caller after parsing; the column is indexed so that a user's cached page can be
     * looked up.
     */
    @Column(name = "user_id", index = true)
    private String userId;

    @Column
    @JsonProperty("count")
    private int count;

    @Column(isJsonText = true, element = TrainSearchItem.class, collection = ArrayList.class)
    @JsonProperty("items")
    private List<TrainSearchItem> items;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCount() {
        return count;
    }

    public List<TrainSearchItem> getItems() {
        return items;
    }
}
