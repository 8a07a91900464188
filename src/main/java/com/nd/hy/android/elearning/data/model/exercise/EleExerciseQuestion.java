/*
 * An ActiveAndroid row of one exercise question for a user and course, whose question id comes
 * from the service's question_id key.
 */
package com.nd.hy.android.elearning.data.model.exercise;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@Table(name = "EleExerciseQuestion", id = "_id")
public class EleExerciseQuestion extends Model implements Serializable {

    @Column(name = "userId", index = true)
    private Long userId;

    @Column(name = "courseId")
    private String courseId;

    /**
     * A primitive int, so a JSON answer without question_id leaves it at 0, which getQuestionId
     * then returns.
     */
    @Column(name = "questionId")
    @JsonProperty("question_id")
    private int questionId;

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public int getQuestionId() {
        return questionId;
    }
}
