/*
 * Shows a quiz or group sub-quiz with its type label and full media content, with no height limit
 * and no event posting. An optional MediaViewLoadListener supplied at construction is forwarded to
 * the content builder. Null is returned when the quiz cannot be found.
 */
package com.nd.ele.android.measure.problem.view.quiz.content;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.view.helper.QuizViewHelper;
import com.nd.hy.android.ele.exam.media.listener.MediaViewLoadListener;
import com.nd.hy.android.ele.exam.media.view.VideoContentView;
import com.nd.hy.android.ele.exam.media.view.VideoViewConfig;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;

/**
 * ExamQuizSpreadContentView
 * <p>
 * 完整的试题内容描述vIEW
 */
public class ExamQuizSpreadContentView implements QuizView {

    /**
     * Stays null when the no-argument constructor is used, and is passed to the builder as is.
     */
    private MediaViewLoadListener mMediaViewLoadListener;

    public ExamQuizSpreadContentView() {

    }

    public ExamQuizSpreadContentView(MediaViewLoadListener mediaViewLoadListener) {
        mMediaViewLoadListener = mediaViewLoadListener;
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hyee_view_quiz_spread_content;
    }

    @Override
    public View onCreateView(Context ctx, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition, int groupQuizPosition) {
        // Stays null when the lookup finds no quiz, so the caller receives null.
        View rootView = null;
        Quiz quiz = problemContext.getQuiz(quizPosition, groupQuizPosition);
        if (quiz != null) {
            rootView = LayoutInflater.from(ctx).inflate(getLayoutId(), null);

            String typeName = QuizViewHelper.getQuizTypeName(ctx, quiz.getQuizType());
            TextView tvType = (TextView) rootView.findViewById(R.id.tv_quiz_type);
            FrameLayout mFlContent = (FrameLayout) rootView.findViewById(R.id.fl_quiz_content);
            tvType.setText(typeName);
            // The spacing string is computed from the type label text and sent along with the
            // content.
            String quizTypeSpace = QuizViewHelper.getQuizTypeSpace(ctx, typeName);
            // Any context other than a FragmentActivity gets only the type label, with the content
            // frame left empty.
            if (ctx instanceof FragmentActivity) {
                View contentView = VideoContentView.create(new VideoViewConfig.Builder()
                        .setFragmentActivity((FragmentActivity) ctx)
                        .setContent(quiz.getContent())
                        .setQuizTypeSpace(quizTypeSpace)
                        .setScore(QuizViewHelper.getQuizStandardScore(ctx, quiz))
                        .setMediaViewLoadListener(mMediaViewLoadListener)
                        .build());
                mFlContent.addView(contentView);
            }
        }
        return rootView;
    }
}
