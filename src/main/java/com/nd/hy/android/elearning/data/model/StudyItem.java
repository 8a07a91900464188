/*
 * One study entry with an id, title, type and its courses. It is read from JSON and can also be
 * stored as its own ActiveAndroid row in table StudyItem. EleStudyMine embeds a list of these as
 * JSON text.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "StudyItem", id = "_id")
public class StudyItem extends Model implements Serializable {

    @Column(name = "user_id", index = true)
    private String userId;

    /**
     * The JSON id goes into itemId, whose column takes the field name; the table's key column is
     * _id.
     */
    @Column
    @JsonProperty("id")
    private String itemId;

    @Column
    @JsonProperty("title")
    private String title;

    @Column
    @JsonProperty("type")
    private String type;

    /**
     * The courses are kept as JSON text in one column and rebuilt as an ArrayList of CoursesItem.
     */
    @Column(isJsonText = true, element = CoursesItem.class, collection = ArrayList.class)
    @JsonProperty("courses")
    private List<CoursesItem> courses;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public List<CoursesItem> getCourses() {
        return courses;
    }
}
