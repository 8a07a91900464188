package com.nd.sdf.activity.module.area;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An area (region) activities are filed under; also the row of the local area cache.
 */
@DatabaseTable(tableName = "act_area")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Area {

    @DatabaseField(id = true, columnName = "area_id")
    @JsonProperty("area_id")
    private String area_id;
    @DatabaseField(columnName = "parent_id")
    @JsonProperty("parent_id")
    private String parent_id;
    @DatabaseField(columnName = "name")
    @JsonProperty("name")
    private String name;

    public String getArea_id() {
        return area_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getName() {
        return name;
    }

    /** The id as a number: the area pickers use -1 for their "all areas" entry. */
    @JsonIgnore
    public void setAreaId(long areaId) {
        this.area_id = String.valueOf(areaId);
    }

    /** The area's name (the "name" field). */
    @JsonIgnore
    public String getAreaName() {
        return name;
    }

    @JsonIgnore
    public void setAreaName(String areaName) {
        this.name = areaName;
    }
}
