/*
 * Stores the tag entries for a user as one ActiveAndroid row in table EleRecommendTag, keyed by
 * the _id column. The items come from the JSON "items" array, and the owning user is attached
 * through setUserId.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "EleRecommendTag", id = "_id")
public class EleRecommendTag extends Model implements Serializable {

    /**
     * Has no JSON name of its own; set it with setUserId.
     */
    @Column(name = "user_id", index = true)
    private String userId;

    @Column(isJsonText = true, element = EleRecommenTagItem.class, collection = ArrayList.class)
    @JsonProperty("items")
    private List<EleRecommenTagItem> items;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<EleRecommenTagItem> getItems() {
        return items;
    }
}
