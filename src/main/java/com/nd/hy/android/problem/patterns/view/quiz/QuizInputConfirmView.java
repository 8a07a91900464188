/*
 * Confirm button for a quiz answered by input. onCreateView registers a DramaViewer with the host,
 * stores the quiz position and the button in fields, and enables the button only while the user
 * answer is done. The viewer re-checks that rule on each answer update for the same position. A
 * click marks the answer locally, flags the quiz to show its result, posts show-result and
 * quiz-done events, then hides the button. Because these fields are shared by the viewer and the
 * click listener, one instance tracks one position; a second onCreateView overwrites them and
 * calls registerViewer again with the same viewer.
 */
package com.nd.hy.android.problem.patterns.view.quiz;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.R;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;

/**
 * 输入题目确认视图
 */

public class QuizInputConfirmView implements QuizView {
    /**
     * The host, cast from ctx; used both to register the viewer and to post events on click.
     */
    private NotifyListener mNotifyListener;
    /**
     * Position whose answer updates the viewer reacts to; onCreateView stores it.
     */
    private int mQuizPosition;
    /**
     * Assigned in onCreateView; the viewer toggles its enabled state and the click listener hides
     * it.
     */
    private TextView mTvQuizInputConfirm;

    /**
     * Keeps the button's enabled state in step with the user answer while the user types.
     */
    private DramaViewer mQuizInputConfirmViewer = new DramaViewer() {
        @Override
        protected void onReceiveEvent(ProblemContext problemContext, IEvent event) {
            switch (event.getName()) {
                case "problem.ON_UPDATE_ANSWER":
                    // Events for other quizzes reach this viewer too, so only a matching position
                    // is acted on; the whole-quiz answer is read, with no sub-quiz position.
                    if (event.getData().getInt("problem.core.QUIZ_POSITION") == mQuizPosition) {
                        Answer userAnswer = problemContext.getUserAnswer(mQuizPosition);
                        mTvQuizInputConfirm.setEnabled(userAnswer != null && userAnswer.isDone());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hy_pbm_include_quiz_input_confirm;
    }

    @Override
    public View onCreateView(Context ctx, final ProblemContext problemContext, ProblemDataConfig dataConfig,
                             final int quizPosition, int subQuizPosition) {
        View rootView = null;
        // Only the parent quiz is used and subQuizPosition is ignored, so the button confirms the
        // whole quiz, sub-questions included.
        final Quiz parentQuiz = problemContext.getQuiz(quizPosition);
        if (parentQuiz != null) {
            // ctx must implement NotifyListener, or this cast throws ClassCastException.
            mNotifyListener = (NotifyListener) ctx;
            mNotifyListener.registerViewer(mQuizInputConfirmViewer);
            mQuizPosition = quizPosition;

            rootView = LayoutInflater.from(ctx).inflate(getLayoutId(), null);
            mTvQuizInputConfirm = (TextView) rootView.findViewById(R.id.tv_quiz_input_confirm);
            Answer userAnswer = problemContext.getUserAnswer(mQuizPosition);
            // Same rule as the viewer, so the button starts in the right state before any update
            // event arrives.
            mTvQuizInputConfirm.setEnabled(userAnswer != null && userAnswer.isDone());
            mTvQuizInputConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marking runs before the events are posted, so handlers of those events can
                    // already read the result on the answer.
                    localMarkAnswer(problemContext, quizPosition);
                    parentQuiz.setShowResult(true);
                    mNotifyListener.postEvent("problem.ON_SHOW_QUIZ_RESULT", quizPosition);
                    mNotifyListener.postEvent("problem.core.ON_QUIZ_DONE", quizPosition);
                    // Hidden after one confirmation; nothing in this class shows it again.
                    mTvQuizInputConfirm.setVisibility(View.GONE);
                }
            });
        }
        return rootView;
    }


    /**
     * Marks the user answer locally: result 1 is right, 2 is wrong.
     */
    protected void localMarkAnswer(ProblemContext problemContext, int quizPosition) {
        // Does nothing unless both the user answer and the quiz exist.
        Answer userAnswer = problemContext.getUserAnswer(quizPosition);
        Quiz parentQuiz = problemContext.getQuiz(quizPosition);
        if (userAnswer != null && parentQuiz != null) {
            // Each sub-answer is marked separately, and the parent is right only if every
            // sub-question counted as right. With 3 sub-questions and 2 right, 2 != 3, so the
            // parent gets 2. A null sub-quiz or sub-answer is never counted right, which forces
            // the parent to 2. Zero sub-questions gives 0 == 0, so the parent gets 1.
            if (parentQuiz.isGroup()) {
                int rightCount = 0;
                for (int i = 0; i < parentQuiz.getSubQuestionCount(); i++) {
                    Quiz subQuiz = parentQuiz.getSubQuestion(i);
                    Answer subUserAnswer = userAnswer.getSubAnswer(i);
                    if (subQuiz != null && subUserAnswer != null) {
                        if (subUserAnswer.isRight(subQuiz.getStandardAnswer())) {
                            rightCount++;
                            subUserAnswer.setResult(1);
                        } else {
                            subUserAnswer.setResult(2);
                        }
                    }
                }
                userAnswer.setResult(rightCount == parentQuiz.getSubQuestionCount() ? 1 : 2);
            } else {
                // A non-group quiz compares the whole answer against the quiz's own standard
                // answer.
                Answer standardAnswer = parentQuiz.getStandardAnswer();
                userAnswer.setResult(userAnswer.isRight(standardAnswer) ? 1 : 2);
            }
        }
    }
}
