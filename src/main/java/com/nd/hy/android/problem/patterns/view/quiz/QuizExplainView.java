/*
 * Builds the explanation view for one quiz or sub-quiz. The layout is inflated only when the quiz
 * exists, otherwise null is returned. The explanation is rendered as HTML with an image lightbox.
 * A fallback string resource replaces an absent explanation.
 */
package com.nd.hy.android.problem.patterns.view.quiz;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.problem.assist.html.HtmlTextHelper;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.R;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;

/**
 * 试题解析视图
 */

public class QuizExplainView implements QuizView {

    /**
     * A subclass may supply another layout, but it must contain a TextView with id quiz_explain.
     */
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hy_pbm_include_quiz_explain;
    }

    @Override
    public View onCreateView(Context ctx, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition, int subQuizPosition) {
        View rootView = null;

        Quiz quiz = problemContext.getQuiz(quizPosition, subQuizPosition);
        if (quiz != null) {
            rootView = LayoutInflater.from(ctx).inflate(getLayoutId(), null);
            TextView tvExplainContent = (TextView) rootView.findViewById(R.id.quiz_explain);
            String explainContent = quiz.getExplain();
            // TextUtils.isEmpty treats both null and "" as empty, so either falls back to the
            // hy_pbm_explain_none text.
            if (TextUtils.isEmpty(explainContent)) {
                explainContent = ctx.getString(R.string.hy_pbm_explain_none);
            }
            // ctx must be a FragmentActivity, or the cast throws ClassCastException.
            HtmlTextHelper.setHtmlTextAndImageLightBox(tvExplainContent, 0, explainContent, (FragmentActivity) ctx);
        }
        return rootView;
    }
}
