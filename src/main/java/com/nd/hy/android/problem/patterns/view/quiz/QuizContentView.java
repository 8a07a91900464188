/*
 * Builds the quiz body view. The quiz is looked up first, and the layout is inflated only when one
 * exists. Its content is rendered as HTML with an image lightbox into tv_quiz_content; otherwise
 * null is returned.
 */
package com.nd.hy.android.problem.patterns.view.quiz;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.problem.assist.html.HtmlTextHelper;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.R;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;

/**
 * 题目内容视图
 */

public class QuizContentView implements QuizView {
    /**
     * A subclass may supply another layout, but it must contain a TextView with id
     * tv_quiz_content.
     */
    @LayoutRes protected int getLayoutId() {
        return R.layout.hy_pbm_include_quiz_content;
    }


    @Override
    public View onCreateView(Context ctx, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition, int subQuizPosition) {
        View rootView = null;

        Quiz quiz = problemContext.getQuiz(quizPosition, subQuizPosition);
        if (quiz != null) {
            rootView = LayoutInflater.from(ctx).inflate(getLayoutId(), null);
            TextView tvQuizContent = (TextView)rootView.findViewById(R.id.tv_quiz_content);
            // ctx must be a FragmentActivity, or the cast throws ClassCastException.
            HtmlTextHelper.setHtmlTextAndImageLightBox(tvQuizContent, 0, quiz.getContent(), (FragmentActivity) ctx);
        }

        return rootView;
    }
}
