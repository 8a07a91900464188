/*
 * Base factory for the views of one quiz page: top, body, bottom, and the top and bottom covers.
 * Each is built from the Android context, the problem context, the data config and the quiz
 * position. Every method returns null here, so subclasses override only the parts they fill.
 * Because it is Serializable, subclass fields must be serializable as well.
 */
package com.nd.hy.android.problem.patterns.factory.quizview;

import android.content.Context;
import android.view.View;

import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;

import java.io.Serializable;

/**
 * 一道题页面各部分视图的工厂; a null view leaves that part empty.
 */
public abstract class AbsQuizViewFactory implements Serializable {

    public View getQuizTopView(Context ctx, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition) {
        return null;
    }

    public View getQuizBottomView(Context ctx, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition) {
        return null;
    }

    public View getQuizBodyView(Context ctx, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition) {
        return null;
    }

    public View getQuizTopCoverView(Context ctx, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition) {
        return null;
    }

    public View getQuizBottomCoverView(Context ctx, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition) {
        return null;
    }
}
