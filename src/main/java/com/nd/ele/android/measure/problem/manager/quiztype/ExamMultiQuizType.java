/*
 * Replaces the multi-choice completion rule: an answer is done only when it is non-null and its
 * trimmed content has at least two characters.
 */
package com.nd.ele.android.measure.problem.manager.quiztype;

import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.choice.MultiQuizType;

/**
 * 多选
 */
public class ExamMultiQuizType extends MultiQuizType
{
    @Override
    public boolean isDone(Answer userAnswer)
    {
        boolean done = false;
        if (userAnswer != null && userAnswer.getContentTrimStr().length() > 1)
        {
            done = true;
        }
        return done;
    }
}
