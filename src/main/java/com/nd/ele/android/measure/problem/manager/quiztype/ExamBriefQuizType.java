/*
 * The brief quiz type counts an answer as done when ExamAnswerTransformManager finds a successful
 * attachment in it, short-circuiting before BriefQuizType's own completion check runs.
 */
package com.nd.ele.android.measure.problem.manager.quiztype;

import com.nd.ele.android.measure.problem.manager.ExamAnswerTransformManager;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.BriefQuizType;

public class ExamBriefQuizType extends BriefQuizType
{
    @Override
    public boolean isDone(Answer userAnswer)
    {
        return ExamAnswerTransformManager.isContainSuccessAttachment(userAnswer) || super.isDone(userAnswer);
    }
}
