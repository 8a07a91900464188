/*
 * Caches, for a user and a train, the learner count and a list of ELeSimpleUserInfo read from
 * JSON, as one ActiveAndroid row in table EleTrainLearners.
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

@Table(name = "EleTrainLearners", id = "_id")
public class EleTrainLearners extends Model implements Serializable {

    @Column(name = "user_id", index = true)
    private String userId;

    /**
     * Jackson ignores this field, so its value comes from setTrainId and is kept in column
     * train_id.
     */
    @Column(name = "train_id")
    @JsonIgnore
    private String trainId;

    /**
     * Taken from the JSON count field and stored in a column named count by default. It is kept as
     * given and is not worked out from the size of items.
     */
    @Column
    @JsonProperty("count")
    private int count;

    @Column(isJsonText = true, element = ELeSimpleUserInfo.class, collection = ArrayList.class)
    @JsonProperty("items")
    private List<ELeSimpleUserInfo> items;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public int getCount() {
        return count;
    }

    public List<ELeSimpleUserInfo> getItems() {
        return items;
    }
}
