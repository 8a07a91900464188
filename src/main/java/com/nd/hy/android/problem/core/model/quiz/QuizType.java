package com.nd.hy.android.problem.core.model.quiz;

import com.nd.hy.android.problem.core.model.answer.Answer;

import java.io.Serializable;

/**
 * A kind of quiz: how a user answer is made, judged and counted as done.
 */
public interface QuizType extends Serializable {

    QuizTypeKey getTypeKey();

    String getTypeName();

    Answer createUserAnswer(Quiz quiz);

    boolean isRight(Answer standardAnswer, Answer userAnswer);

    boolean isDone(Answer userAnswer);
}
