/*
 * Acts only after an edit, never before or during one. The positions and listener are fixed at
 * construction, so one watcher belongs to one input field of one quiz and sub-quiz.
 */
package com.nd.hy.android.problem.patterns.view.quiz.input;

import android.text.Editable;
import android.text.TextWatcher;

import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.util.Arguments;

/**
 * Writes a typed answer into the user's answer, marks the quiz's answer changed and tells the
 * flow (problem.ON_UPDATE_ANSWER with the quiz and sub-quiz positions).
 */
abstract class AnswerTextWatcher implements TextWatcher {

    protected final ProblemContext mProblemContext;
    protected final NotifyListener mNotifyListener;
    protected final int mQuizPosition;
    protected final int mSubQuizPosition;

    AnswerTextWatcher(ProblemContext problemContext, NotifyListener notifyListener, int quizPosition, int subQuizPosition) {
        mProblemContext = problemContext;
        mNotifyListener = notifyListener;
        mQuizPosition = quizPosition;
        mSubQuizPosition = subQuizPosition;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs on every edit, keystroke by keystroke, and keeps this order so the event's receivers
     * see both the new content and the change mark.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateAnswerContent(s.toString());
        // The quiz-level answer is looked up by mQuizPosition alone; if there is none, only the
        // change mark is skipped.
        Answer parentUserAnswer = mProblemContext.getUserAnswer(mQuizPosition);
        if (parentUserAnswer != null) {
            parentUserAnswer.updateDataChange();
        }
        // Without a listener, the answer still updates but no event is posted.
        if (mNotifyListener != null) {
            mNotifyListener.postEvent(FlowEvent.create("problem.ON_UPDATE_ANSWER", Arguments.create()
                    .putInt("problem.core.QUIZ_POSITION", mQuizPosition)
                    .putInt("problem.core.SUB_QUIZ_POSITION", mSubQuizPosition)
                    .get()));
        }
    }

    /**
     * Subclasses decide where the text goes, such as which content slot of which answer.
     */
    protected abstract void updateAnswerContent(String content);
}
