/*
 * Adds list parts to the quiz view factory. Header and footer default to null, so a subclass only
 * has to supply getQuizItemView.
 */
package com.nd.hy.android.problem.patterns.factory.quizview;

import android.content.Context;
import android.view.View;

import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;

/**
 * 列表形式的题目视图工厂: a header, one item per (sub) quiz, a footer.
 */
public abstract class AbsQuizListViewFactory extends AbsQuizViewFactory {

    public View getQuizHeaderView(Context ctx, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition) {
        return null;
    }

    public View getQuizFooterView(Context ctx, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition) {
        return null;
    }

    /**
     * Called for each item with both positions, so a quiz with sub-quizzes can give each sub-quiz
     * its own view.
     */
    public abstract View getQuizItemView(Context ctx, ProblemContext problemContext, ProblemDataConfig dataConfig,
                                         int quizPosition, int subQuizPosition);
}
