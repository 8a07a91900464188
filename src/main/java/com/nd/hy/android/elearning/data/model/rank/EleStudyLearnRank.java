/*
 * An ActiveAndroid row of a study ranking for one user and rank type. The two keys are set through
 * setters, and the rest comes from the JSON keys amount, time_type, mine and items: the total, the
 * time type, the user's own record and the ranked records.
 */
package com.nd.hy.android.elearning.data.model.rank;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "EleStudyLearnRank", id = "_id")
public class EleStudyLearnRank extends Model implements Serializable {

    @Column(name = "user_id", index = true)
    private String userId;

    /**
     * The rank type is a string key set by the caller; the ranking for each rank type is cached in
     * its own row.
     */
    @Column(name = "rankType")
    private String rankType;

    @Column
    @JsonProperty("amount")
    private int amount;

    @Column
    @JsonProperty("time_type")
    private String timeType;

    /**
     * The user's own record is a single EleTrainRankRecord declared as JSON text;
     * EleTrainRankRecord is not a Model, so it lives inside this column and has no table of its
     * own.
     */
    @Column(isJsonText = true)
    @JsonProperty("mine")
    private EleTrainRankRecord selfRankItem;

    /**
     * The ranked records are held the same way, declared as an ArrayList of EleTrainRankRecord
     * elements; amount is a separate field and is not computed from this list.
     */
    @Column(isJsonText = true, element = EleTrainRankRecord.class, collection = ArrayList.class)
    @JsonProperty("items")
    private List<EleTrainRankRecord> rankList;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public int getAmount() {
        return amount;
    }

    public String getTimeType() {
        return timeType;
    }

    public EleTrainRankRecord getSelfRankItem() {
        return selfRankItem;
    }

    public List<EleTrainRankRecord> getRankList() {
        return rankList;
    }
}
