/*
 * Jackson bean for a section tag with its heat; heat is an int and defaults to 0 when the response
 * leaves it out.
 */
package com.nd.android.forum.bean.tag;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 版块标签及其热度
 */
public class ForumTagInfo implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("heat")
    private int heat;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHeat() {
        return heat;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }
}
