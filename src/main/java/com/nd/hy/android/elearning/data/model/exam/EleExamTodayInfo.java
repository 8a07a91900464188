/*
 * Ids for an exam parsed from JSON: the exam, the train exam and the unit. Each is a string,
 * read-only through a getter, and null when its key is absent.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class EleExamTodayInfo implements Serializable {

    @JsonProperty("exam_id")
    private String examId;

    @JsonProperty("train_exam_id")
    private String trainExamId;

    @JsonProperty("unit_id")
    private String unitId;

    public String getExamId() {
        return examId;
    }

    public String getTrainExamId() {
        return trainExamId;
    }

    public String getUnitId() {
        return unitId;
    }
}
