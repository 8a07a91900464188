/*
 * Supplies the thick divider placed between a quiz's content and its answer area. It is a QuizView
 * that inflates a fixed layout, and subclasses can override getLayoutId to use a different layout.
 */
package com.nd.ele.android.measure.problem.view.quiz;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.ele.android.measure.problem.R;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;

/**
 * 粗的分割线view(用于分隔内容和答案)
 */

public class ExamQuizDividerView implements QuizView {

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hyee_view_quiz_divider;
    }

    @Override
    public View onCreateView(Context context, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition, int subQuizPosition) {
        // The layout is inflated with no parent, so the caller must attach it. The problem
        // context, config and positions are not read.
        View dividerView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        return dividerView;
    }
}
