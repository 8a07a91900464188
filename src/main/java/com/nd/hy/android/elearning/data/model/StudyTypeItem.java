/*
 * A title and type pair for a user, read from JSON or built through its setters, and stored as an
 * ActiveAndroid row in table StudyTypeItem.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@Table(name = "StudyTypeItem", id = "_id")
public class StudyTypeItem extends Model implements Serializable {

    @Column(name = "user_id", index = true)
    private String userId;

    /**
     * Columns given no name use the field names, title and type.
     */
    @Column
    @JsonProperty("title")
    private String title;

    @Column
    @JsonProperty("type")
    private String type;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
