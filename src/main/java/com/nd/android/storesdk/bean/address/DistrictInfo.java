/*
 * A serializable district record with an id, a name and a parent id, mapped by Jackson from the
 * JSON fields id, name and parent_id.
 */
package com.nd.android.storesdk.bean.address;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 行政区域
 */
public class DistrictInfo implements Serializable {
    /**
     * Kept fixed so that serialized instances stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("id")
    private int id;

    @JsonProperty("name")
    private String name;

    /**
     * The id of the enclosing district. AreaPresenter sends a district's own id to fetch that
     * district's children.
     */
    @JsonProperty("parent_id")
    private int parentId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
