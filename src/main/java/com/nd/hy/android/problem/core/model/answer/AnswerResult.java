package com.nd.hy.android.problem.core.model.answer;

import java.io.Serializable;

/**
 * Judges an answer that has no quiz type.
 */
public interface AnswerResult extends Serializable {

    boolean isRight(Answer userAnswer);

    boolean isDone(Answer userAnswer);
}
