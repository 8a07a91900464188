/*
 * Launches the video practice problem screen. It packs the measure config into a Bundle and picks
 * the video bar factory and exam quiz view factory for the UI. On the data side it sets the video
 * drama director, the translated problem type, the theme and the status, then hands all three to
 * PatternProvider.startProblem. The config must be non-null, since its problem type is read while
 * the data config is built.
 */
package com.nd.ele.android.measure.problem.video.provider;

import android.content.Context;
import android.os.Bundle;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.manager.ExamCodeTable;
import com.nd.ele.android.measure.problem.video.manager.VideoDramaDirector;
import com.nd.ele.android.measure.problem.video.view.bar.VideoBarFactory;
import com.nd.ele.android.measure.problem.view.quiz.ExamQuizViewFactory;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.config.ProblemFactoryConfig;
import com.nd.hy.android.problem.patterns.view.home.PatternProvider;

/**
 * 描述: 视频测试，练习类型的服务提供者
 *
 */
public class VideoProblemProvider {

    /**
     * 视频试题练习模式
     *
     * @param context 上下文
     */
    public static void response(Context context, MeasureProblemConfig config) {
        Bundle bundle = new Bundle();
        // The config travels under this key, so whatever reads it on the problem screen must use
        // the same string.
        bundle.putSerializable("MEASURE_PROBLEM_CONFIG", config);

        ProblemFactoryConfig viewConfig = new ProblemFactoryConfig.Builder()
                .setBarFactoryClass(VideoBarFactory.class)
                .setQuizViewFactoryClass(ExamQuizViewFactory.class)
                .build();

        ProblemDataConfig dataConfig = new ProblemDataConfig.Builder()
                .setDramaDirectorClass(VideoDramaDirector.class)
                .setProblemType(ExamCodeTable.transformProblemType(config.getMeasureProblemType()))
                .setCurrentThemeId(R.style.Hyee_Theme_General)
                .setProblemStatus(2)
                .build();

        PatternProvider.startProblem(context, bundle, viewConfig, dataConfig);
    }
}
