/*
 * Stores one user's list of StudyItem entries as an ActiveAndroid row in table EleStudyMine,
 * together with a group number. The items come from the JSON "items" array, while the user id and
 * the group are set in code.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "EleStudyMine", id = "_id")
public class EleStudyMine extends Model implements Serializable {

    @Column(name = "user_id", index = true)
    private String userId;

    @Column(name = "eleGroup")
    @JsonIgnore
    private int eleGroup;

    @Column(isJsonText = true, element = StudyItem.class, collection = ArrayList.class)
    @JsonProperty("items")
    private List<StudyItem> items;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEleGroup(int eleGroup) {
        this.eleGroup = eleGroup;
    }

    public List<StudyItem> getItems() {
        return items;
    }
}
