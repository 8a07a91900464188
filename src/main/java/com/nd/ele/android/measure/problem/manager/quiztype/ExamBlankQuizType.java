/*
 * The blank quiz type counts an answer as done when ExamAnswerTransformManager finds a successful
 * attachment in it; otherwise BlankQuizType's own completion check decides.
 */
package com.nd.ele.android.measure.problem.manager.quiztype;

import com.nd.ele.android.measure.problem.manager.ExamAnswerTransformManager;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.BlankQuizType;

public class ExamBlankQuizType extends BlankQuizType
{
    @Override
    public boolean isDone(Answer userAnswer)
    {
        return ExamAnswerTransformManager.isContainSuccessAttachment(userAnswer) || super.isDone(userAnswer);
    }
}
