package com.nd.up91.module.exercise.data;

import java.io.Serializable;
import java.util.List;

/**
 * A section of a paper: the ids of the questions it holds, in order.
 */
public class PaperStructure implements Serializable {

    private List<Integer> mQuestionIds;

    public List<Integer> getQuestionIds() {
        return mQuestionIds;
    }

    public void setQuestionIds(List<Integer> questionIds) {
        mQuestionIds = questionIds;
    }
}
