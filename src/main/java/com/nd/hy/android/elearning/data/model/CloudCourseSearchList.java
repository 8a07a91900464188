/*
 * Holds one page of cloud-course search results for a user, bound from JSON and stored as a single
 * table row, with its CloudCourseSearchItem list kept as JSON text in one column.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "CloudCourseSearchList", id = "_id")
public class CloudCourseSearchList extends Model implements Serializable {

    @Column(name = "user_id", index = true)
    private String userId;

    /**
     * count arrives from the server as its own value and is not derived from the size of items.
     */
    @Column
    @JsonProperty("count")
    private int count;

    @Column(isJsonText = true, element = CloudCourseSearchItem.class, collection = ArrayList.class)
    @JsonProperty("items")
    private List<CloudCourseSearchItem> items;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCount() {
        return count;
    }

    public List<CloudCourseSearchItem> getItems() {
        return items;
    }
}
