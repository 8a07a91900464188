/*
 * Holds one page of course search results for a user as a row of the CourseSearchList table; its
 * items are CoursesItem, the type a train's course list uses, not CourseSearchItem.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "CourseSearchList", id = "_id")
public class CourseSearchList extends Model implements Serializable {

    @Column(name = "user_id", index = true)
    private String userId;

    @Column
    @JsonProperty("count")
    private int count;

    /**
     * items is kept as JSON text in one column and rebuilt as an ArrayList of CoursesItem when the
     * row is loaded.
     */
    @Column(isJsonText = true, element = CoursesItem.class, collection = ArrayList.class)
    @JsonProperty("items")
    private List<CoursesItem> items;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCount() {
        return count;
    }

    public List<CoursesItem> getItems() {
        return items;
    }
}
