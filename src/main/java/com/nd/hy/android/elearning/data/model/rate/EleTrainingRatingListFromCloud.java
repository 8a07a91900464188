/*
 * An ActiveAndroid row caching the ratings of one target for one user, in one channel and scene.
 * Those four keys are set through setters, while the total count and the rating records come from
 * the service's JSON keys count and items.
 */
package com.nd.hy.android.elearning.data.model.rate;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "EleTrainingRatingListFromCloud", id = "_id")
public class EleTrainingRatingListFromCloud extends Model implements Serializable {

    @Column(name = "user_id", index = true)
    private String userId;

    /**
     * Channel, target id and scene together pick which rating list this row caches for the user;
     * all three are set only by the caller.
     */
    @Column(name = "rating_channel")
    private String channel;

    @Column(name = "rating_target_id")
    private String rateTargetId;

    /**
     * A primitive int, so a row saved without setScence holds scene 0.
     */
    @Column(name = "rating_scene")
    private int scence;

    /**
     * The total reported by the service; it is stored separately from ratingItems, so it can be
     * larger than the records cached here.
     */
    @Column
    @JsonProperty("count")
    private int ratingCount;

    /**
     * Declared as JSON text holding an ArrayList of EleTrainingRatingRecordFromCloud; that class
     * is not a Model, so the records sit inside this row's column.
     */
    @Column(isJsonText = true, element = EleTrainingRatingRecordFromCloud.class, collection = ArrayList.class)
    @JsonProperty("items")
    private List<EleTrainingRatingRecordFromCloud> ratingItems;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setRateTargetId(String rateTargetId) {
        this.rateTargetId = rateTargetId;
    }

    public void setScence(int scence) {
        this.scence = scence;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public List<EleTrainingRatingRecordFromCloud> getRatingItems() {
        return ratingItems;
    }
}
