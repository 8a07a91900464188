/*
 * An ActiveAndroid row of a user's exercise result, keyed by user, course, unit and type, all
 * written through setters; no getters or JSON-named fields are declared.
 */
package com.nd.hy.android.elearning.data.model.exercise;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@Table(name = "EleExerciseResult", id = "_id")
public class EleExerciseResult extends Model implements Serializable {

    /**
     * A boxed Long, so a row saved before setUserId holds null in this indexed column.
     */
    @Column(name = "userId", index = true)
    private Long userId;

    @Column(name = "courseId")
    private String courseId;

    @Column(name = "unitId")
    private String unitId;

    /**
     * A primitive int, so a row never given a type is saved with 0.
     */
    @Column(name = "type")
    private int type;

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
