/*
 * An ActiveAndroid row of a train's ranking for one user. The user and train ids are keys set
 * through setters, and the service's JSON supplies the rest: the total amount, the time type, the
 * update time, the user's own record and the ranked records.
 */
package com.nd.hy.android.elearning.data.model.rank;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "EleTrainRankCollection", id = "_id")
public class EleTrainRankCollection extends Model implements Serializable {

    @Column(name = "user_id", index = true)
    private String userId;

    /**
     * The train key the row is matched on; a train's cached ranking is kept apart for each user.
     */
    @Column(name = "train_id")
    private String trainId;

    @Column
    @JsonProperty("amount")
    private int amount;

    @Column
    @JsonProperty("time_type")
    private String timeType;

    /**
     * Kept as the raw updated_time string; nothing here parses it into a time value.
     */
    @Column
    @JsonProperty("updated_time")
    private String updatedTimeStamp;

    /**
     * A single EleTrainRankRecord declared as JSON text; as that class is not a Model, the user's
     * own record is stored inside this column.
     */
    @Column(isJsonText = true)
    @JsonProperty("mine")
    private EleTrainRankRecord myRankRecord;

    /**
     * The ranked records are declared as JSON text holding an ArrayList of EleTrainRankRecord;
     * amount is read separately from the JSON and is not the size of this list.
     */
    @Column(isJsonText = true, element = EleTrainRankRecord.class, collection = ArrayList.class)
    @JsonProperty("items")
    private List<EleTrainRankRecord> rankList;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public int getAmount() {
        return amount;
    }

    public String getTimeType() {
        return timeType;
    }

    public String getUpdatedTimeStamp() {
        return updatedTimeStamp;
    }

    public EleTrainRankRecord getMyRankRecord() {
        return myRankRecord;
    }

    public List<EleTrainRankRecord> getRankList() {
        return rankList;
    }
}
