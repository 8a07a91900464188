/*
 * Builds the short-answer input for one exam quiz: a single inflated EditText prefilled with the
 * user's answer text. In answering mode it gets an ExamBriefTextWatcher that carries edits back
 * into the answer and notifies the listener.
 */
package com.nd.ele.android.measure.problem.view.quiz.input;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.nd.ele.android.measure.problem.R;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.input.BriefQuizInputView;
import com.nd.hy.android.problem.patterns.view.quiz.input.NoSelectionActionMode;

/**
 * @desc 简答输入域考试realize
 */

public class ExamBriefQuizInputView extends BriefQuizInputView {

    public static final String KEY_QUIZ_POSITION = "KEY_QUIZ_POSITION";
    public static final String EVENT_KEY_BOARD_STATE = "EVENT_KEY_BOARD_STATE";

    /**
     * Set only when the context implements NotifyListener; otherwise it keeps any value from an
     * earlier call (null at first), and that value is passed to the watcher.
     */
    public NotifyListener mNotifyListener;

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hyee_view_brief_quiz_input;
    }

    @Override
    public View onCreateView(Context ctx, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition, int subQuizPosition) {
        // The layout is inflated before the null checks, so it is discarded and null is returned
        // when the quiz or answer is missing.
        View view = LayoutInflater.from(ctx).inflate(getLayoutId(), null);
        EditText etInputContent = (EditText) view.findViewById(R.id.et_input);

        Quiz quiz = problemContext.getQuiz(quizPosition, subQuizPosition);
        Answer userAnswer = problemContext.getUserAnswerIfNullCreate(quizPosition,
                subQuizPosition);

        if (quiz == null || userAnswer == null) {
            view = null;
        } else {
            if (ctx instanceof NotifyListener) {
                mNotifyListener = (NotifyListener) ctx;
            }

            etInputContent.setText(userAnswer.getContentStr());
            etInputContent.setCustomSelectionActionModeCallback(new NoSelectionActionMode());
            // IME_FLAG_NO_EXTRACT_UI keeps the soft keyboard from switching to full-screen extract
            // editing.
            etInputContent.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

            // Editability here depends only on review mode, with no per-quiz response-type check.
            if (problemContext.isReviewResponseType()) {
                etInputContent.setEnabled(false);
            } else {
                etInputContent.setEnabled(true);
                etInputContent.addTextChangedListener(new ExamBriefTextWatcher(problemContext, mNotifyListener, userAnswer, quizPosition, subQuizPosition));
            }
        }

        return view;
    }

    /**
     * Passes its arguments to BriefTextWatcher unchanged and adds no behaviour of its own.
     */
    protected class ExamBriefTextWatcher extends BriefTextWatcher {

        public ExamBriefTextWatcher(ProblemContext problemContext, NotifyListener notifyListener, Answer userAnswer, int quizPosition, int subQuizPosition) {
            super(problemContext, notifyListener, userAnswer, quizPosition, subQuizPosition);
        }
    }
}
