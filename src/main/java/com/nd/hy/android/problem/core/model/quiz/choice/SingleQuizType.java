/*
 * Single-choice quiz type; its answer holds just one content value, the chosen option's letter.
 */
package com.nd.hy.android.problem.core.model.quiz.choice;

import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;

/**
 * 单选题: one option at a time, named A, B, C...
 */
public class SingleQuizType extends ChoiceQuizType {

    @Override
    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.SINGLE;
    }

    @Override
    public void setAnswer(Quiz quiz, Answer userAnswer, int index) {
        // Clearing the content list first drops any earlier choice, so only the new letter
        // remains.
        userAnswer.setContents(null);
        userAnswer.setContent(getOptionOrderName(quiz, index));
        userAnswer.updateDataChange();
    }

    @Override
    public String getOptionOrderName(Quiz quiz, int index) {
        // Letters start at A for index 0, so index 3 gives D.
        return String.valueOf((char) ('A' + index));
    }
}
