/*
 * Declares an abstract fill-in-the-blank answer view whose subclasses supply an input item layout
 * id, plus a text watcher that copies one blank's text into that blank's own sub answer. The
 * context, listener and positions pass unchanged to AnswerTextWatcher; this class only decides
 * where the text is stored.
 */
package com.nd.hy.android.problem.patterns.view.quiz.input;

import android.support.annotation.LayoutRes;

import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;

/**
 * 填空题作答视图: one input item per blank, each writing its own sub answer.
 */
public abstract class BlankQuizInputView implements QuizView {

    /**
     * Subclasses return the layout resource used for one input item.
     */
    @LayoutRes
    protected abstract int getInputItemLayoutId();

    /**
     * Keeps one blank's text in its sub answer.
     */
    protected class BlankTextWatcher extends AnswerTextWatcher {

        protected final Answer mSubUserAnswer;

        public BlankTextWatcher(ProblemContext problemContext, NotifyListener notifyListener, Answer subUserAnswer,
                                int quizPosition, int subQuizPosition) {
            super(problemContext, notifyListener, quizPosition, subQuizPosition);
            mSubUserAnswer = subUserAnswer;
        }

        @Override
        protected void updateAnswerContent(String content) {
            // Each watcher holds its own sub answer, so text from one blank is written only to
            // that blank's content.
            mSubUserAnswer.setContent(content);
        }
    }
}
