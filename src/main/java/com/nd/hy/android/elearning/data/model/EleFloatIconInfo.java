/*
 * Holds a floating icon's image URL, its cmp_url and an int show_type, bound from JSON and stored
 * as a row of the EleFloatIconInfo table; there are getters for all three and no setters.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@Table(name = "EleFloatIconInfo", id = "_id")
public class EleFloatIconInfo extends Model implements Serializable {

    @Column
    @JsonProperty("icon_url")
    private String iconUrl;

    @Column
    @JsonProperty("cmp_url")
    private String cmpUrl;

    @Column
    @JsonProperty("show_type")
    private int showType;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCmpUrl() {
        return cmpUrl;
    }

    public int getShowType() {
        return showType;
    }
}
