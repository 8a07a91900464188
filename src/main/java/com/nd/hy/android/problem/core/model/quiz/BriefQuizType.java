/*
 * Quiz type for free-text answers: a user answer is done once its trimmed content is non-empty.
 */
package com.nd.hy.android.problem.core.model.quiz;

import android.text.TextUtils;

import com.nd.hy.android.problem.core.model.answer.Answer;

public class BriefQuizType implements QuizType {

    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.BRIEF;
    }

    public String getTypeName() {
        return null;
    }

    public Answer createUserAnswer(Quiz question) {
        return new Answer(this);
    }

    /**
     * Once submitted, the stored result decides. Before that, any non-blank text counts as right,
     * so isRight and isDone agree for an unsubmitted answer.
     */
    public boolean isRight(Answer standardAnswer, Answer userAnswer) {
        if (userAnswer == null) {
            return false;
        } else if (userAnswer.isSubmitted()) {
            return userAnswer.getResult() == Answer.RIGHT;
        } else {
            return isDone(userAnswer);
        }
    }

    public boolean isDone(Answer userAnswer) {
        return userAnswer != null && !TextUtils.isEmpty(userAnswer.getContentTrimStr());
    }

}
