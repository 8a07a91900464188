/*
 * A ranking for an exam, parsed from JSON and cached as a row of an ActiveAndroid table: the
 * current user's own record under mine and the ranked records under items. The caller sets the
 * user, train, exam and rank type after parsing, and these four columns can be used to tell one
 * cached ranking from another.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "EleExamRank", id = "_id")
public class EleExamRank extends Model implements Serializable {

    @Column(name = "user_id", index = true)
    private String userId;

    @Column(name = "train_id")
    private String trainId;

    @Column(name = "examId")
    private String examId;

    @Column(name = "rankType")
    private String rankType;

    /**
     * A single object kept as JSON text, not a list, so no element or collection type is given.
     */
    @Column(isJsonText = true)
    @JsonProperty("mine")
    private EleExamRankRecord mine;

    @Column(isJsonText = true, element = EleExamRankRecord.class, collection = ArrayList.class)
    @JsonProperty("items")
    private List<EleExamRankRecord> items;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public EleExamRankRecord getMine() {
        return mine;
    }

    public List<EleExamRankRecord> getItems() {
        return items;
    }
}
