/*
 * Declares an abstract short-answer view whose subclasses give its layout id, plus a text watcher
 * that writes the typed text into the whole user answer rather than into a sub answer.
 */
package com.nd.hy.android.problem.patterns.view.quiz.input;

import android.support.annotation.LayoutRes;

import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;

/**
 * 简答题作答视图: one text field holding the whole answer.
 */
public abstract class BriefQuizInputView implements QuizView {

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Keeps the typed text in the user's answer.
     */
    protected class BriefTextWatcher extends AnswerTextWatcher {

        protected final Answer mUserAnswer;

        public BriefTextWatcher(ProblemContext problemContext, NotifyListener notifyListener, Answer userAnswer,
                                int quizPosition, int subQuizPosition) {
            super(problemContext, notifyListener, quizPosition, subQuizPosition);
            mUserAnswer = userAnswer;
        }

        @Override
        protected void updateAnswerContent(String content) {
            // The answer's content is replaced by the text passed in, whatever it held before.
            mUserAnswer.setContent(content);
        }
    }
}
