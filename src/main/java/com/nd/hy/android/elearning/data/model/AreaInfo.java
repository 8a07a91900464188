/*
 * Holds one area record, bound from the JSON keys area_id, area_name and parent_id, and stored as
 * a row of the ActiveAndroid table AreaInfo, whose row key is the _id column it inherits from
 * Model.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@Table(name = "AreaInfo", id = "_id")
public class AreaInfo extends Model implements Serializable {

    @Column(name = "areaId")
    @JsonProperty("area_id")
    private String areaId;

    @Column(name = "areaName")
    @JsonProperty("area_name")
    private String areaName;

    @Column(name = "parentId")
    @JsonProperty("parent_id")
    private String parentId;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getParentId() {
        return parentId;
    }

    /**
     * This is the only setter, so parentId is the one field code can change after JSON binding or
     * a database load.
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
