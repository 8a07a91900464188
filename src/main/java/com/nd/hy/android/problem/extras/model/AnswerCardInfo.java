/*
 * Mutable section of an answer card: a title and an ordered list of quiz positions, with
 * duplicates allowed.
 */
package com.nd.hy.android.problem.extras.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡的一个分区: its title and the positions of its quizzes.
 */
public class AnswerCardInfo implements Serializable {

    private String mTitle;

    /**
     * Starts empty so addQuizIndexes works at once. setQuizIndexes swaps in the caller's list
     * itself, and a null list makes later adds throw.
     */
    private List<Integer> mQuizIndexes = new ArrayList<>();

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public List<Integer> getQuizIndexes() {
        return mQuizIndexes;
    }

    public void setQuizIndexes(List<Integer> quizIndexes) {
        mQuizIndexes = quizIndexes;
    }

    public void addQuizIndexes(int quizIndex) {
        mQuizIndexes.add(quizIndex);
    }
}
