/*
 * Supplies an extra tip panel whose layout comes from an overridable getLayoutId. It ignores the
 * problem data and positions.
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
 *  更多的提示，可以通过子类复写，完善业务和显示效果
 */

public class ExamQuizMoreTipView implements QuizView {
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hyee_view_choice_quiz_more_tip;
    }

    @Override
    public View onCreateView(Context context, ProblemContext problemContext, ProblemDataConfig problemDataConfig, int quizPosition, int subQuizPosition) {
        // 加载布局文件
        View rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        // 拦截点击事件
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Returned without a parent for the caller to attach. The empty click listener makes the
        // root clickable, so taps on the tip stop here instead of reaching views behind it.
        return rootView;
    }
}
