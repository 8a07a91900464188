/*
 * Indeterminate-choice type that reuses all multi-choice behaviour and differs only in returning
 * the INDETERMINATE key.
 */
package com.nd.hy.android.problem.core.model.quiz.choice;

import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;

/**
 * 不定项选择题
 */
public class IndeterminateQuizType extends MultiQuizType {
    @Override
    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.INDETERMINATE;
    }
}
