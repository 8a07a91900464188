/*
 * Stores a user's banner entries as one ActiveAndroid row in table EleRecommendsBanner, with the
 * user id in an indexed user_id column.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "EleRecommendsBanner", id = "_id")
public class EleRecommendsBanner extends Model implements Serializable {

    @Column(name = "user_id", index = true)
    private String userId;

    /**
     * Held in one column flagged as JSON text and rebuilt as an ArrayList of RecommendsBannerItem.
     */
    @Column(isJsonText = true, element = RecommendsBannerItem.class, collection = ArrayList.class)
    @JsonProperty("items")
    private List<RecommendsBannerItem> items;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<RecommendsBannerItem> getItems() {
        return items;
    }
}
