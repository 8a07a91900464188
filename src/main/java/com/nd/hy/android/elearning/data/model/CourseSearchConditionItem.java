/*
 * Holds one course search condition, a title with its catalogs, bound from JSON and stored with
 * its owner's user id in the CourseSearchConditionItem table; unlike the cloud-course version it
 * keeps no picked position.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "CourseSearchConditionItem", id = "_id")
public class CourseSearchConditionItem extends Model implements Serializable {

    @Column(name = "user_id", index = true)
    private String userId;

    @Column
    @JsonProperty("title")
    private String title;

    /**
     * Kept as JSON text in a single column and rebuilt on load as an ArrayList of CatalogsItem.
     */
    @Column(isJsonText = true, element = CatalogsItem.class, collection = ArrayList.class)
    @JsonProperty("catalogs")
    private List<CatalogsItem> catalogs;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public List<CatalogsItem> getCatalogs() {
        return catalogs;
    }
}
