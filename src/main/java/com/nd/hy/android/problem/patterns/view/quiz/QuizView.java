/*
 * One-method interface that builds the view of one quiz block from the Android context, problem
 * context, data config, and the quiz and sub-quiz positions.
 */
package com.nd.hy.android.problem.patterns.view.quiz;

import android.content.Context;
import android.view.View;

import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;

/**
 * 题目的一块视图 (题型, 内容, 答案, 解析...)
 */
public interface QuizView {

    View onCreateView(Context ctx, ProblemContext problemContext, ProblemDataConfig dataConfig,
                      int quizPosition, int subQuizPosition);
}
