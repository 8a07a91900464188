/*
 * Counts the right, wrong and unanswered questions of an exercise; all three default to 0 and,
 * lacking @JsonProperty, bind by their bean property names.
 */
package com.nd.hy.android.ele.exam.extra.data.model;

import java.io.Serializable;

public class ExerciseUserDoneResult implements Serializable{

    /**
     * 已做正确的题目数量
     */
    private int rightCount;

    /**
     * 未做题目的数量
     */
    private int undoCount;

    /**
     * 已做错误的题目数量
     */
    private int wrongCount;

    /**
     * Nothing ties the three counts together, and their sum is not checked against any total.
     */
    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public int getUndoCount() {
        return undoCount;
    }

    public void setUndoCount(int undoCount) {
        this.undoCount = undoCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }
}
