/*
 * An offline exam's ids, cached as a row of the ActiveAndroid table EleOfflineExamInfo and keyed
 * by user and target. Only targetExamId carries a JSON name by annotation; the caller sets the
 * user, target, exam and unit ids. Every accessor is a setter, so nothing in this class reads the
 * values back.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@Table(name = "EleOfflineExamInfo", id = "_id")
public class EleOfflineExamInfo extends Model implements Serializable {

    @Column(name = "user_id", index = true)
    private String userId;

    @Column(name = "targetId")
    private String targetId;

    @Column(name = "examId")
    private int examId;

    @Column(name = "targetExamId")
    @JsonProperty("target_exam_id")
    private int targetExamId;

    @Column(name = "unitId")
    private int unitId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public void setTargetExamId(int targetExamId) {
        this.targetExamId = targetExamId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }
}
