package com.nd.hy.android.ele.exam.problem.view.quiz;

import android.view.View;

import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.view.utils.KeyBoardUtil;

/**
 * What the exam's quiz views ask of a quiz: whether it holds a subjective (brief answer) part, which
 * no marking rule scores and whose answers are logged and may carry photos.
 */
public class ExamQuizViewHelper {

    /**
     * Whether the quiz at the position, or one of its sub quizzes for a group, is a brief answer.
     */
    public static boolean isContainSubject(ProblemContext problemContext, int quizPosition) {
        Quiz quiz = problemContext.getQuiz(quizPosition);
        if (quiz == null) {
            return false;
        }
        if (isContainSubjectInSub(quiz)) {
            return true;
        }
        if (quiz.isGroup()) {
            for (int i = 0; i < quiz.getSubQuestionCount(); i++) {
                if (isContainSubjectInSub(quiz.getSubQuestion(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether this (sub) quiz itself is a brief answer.
     */
    public static boolean isContainSubjectInSub(Quiz subQuiz) {
        return subQuiz != null && subQuiz.getQuizType() != null
                && subQuiz.getQuizType().getTypeKey() == QuizTypeKey.BRIEF;
    }

    public static void hideSoftKeyBoard(View view) {
        KeyBoardUtil.hideSoftKeyBoard(view);
    }
}
