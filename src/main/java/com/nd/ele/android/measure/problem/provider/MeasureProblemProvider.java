/*
 * Opens the shared problem screen for an exam, either to answer it or to analyse it. Both entry
 * points put the MeasureProblemConfig in a Bundle and pair the exam bar and quiz-view factories
 * with a data config built around ExamDramaDirector and the mapped problem type. They hand all
 * three to PatternProvider.startProblem. Only the answering path also logs the exam start, using a
 * tag chosen from the MeasureProblemType.
 */
package com.nd.ele.android.measure.problem.provider;

import android.content.Context;
import android.os.Bundle;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.manager.ExamCodeTable;
import com.nd.ele.android.measure.problem.manager.ExamDramaDirector;
import com.nd.ele.android.measure.problem.view.bar.ExamBarFactory;
import com.nd.ele.android.measure.problem.view.quiz.ExamQuizViewFactory;
import com.nd.hy.android.ele.exam.problem.log.ExamLogHelper;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.config.ProblemFactoryConfig;
import com.nd.hy.android.problem.patterns.view.home.PatternProvider;

/**
 *
 * 考试模块对外提供的入口
 */
public class MeasureProblemProvider
{
    /**
     * 正常作答的流程（包含用户的第一次作答、再次作答）
     *
     * @param context
     * @param measureProblemConfig
     */
    public static void responseExam(Context context, MeasureProblemConfig measureProblemConfig)
    {
        Bundle config = new Bundle();
        // The config travels under the key MEASURE_PROBLEM_CONFIG, so code reading it from the
        // Bundle must use the same key.
        config.putSerializable("MEASURE_PROBLEM_CONFIG", measureProblemConfig);

        ProblemFactoryConfig problemFactoryConfig = new ProblemFactoryConfig.Builder()
                .setBarFactoryClass(ExamBarFactory.class)
                .setQuizViewFactoryClass(ExamQuizViewFactory.class)
                .build();
        // Answering mode turns off per-quiz time recording and moves on automatically after a
        // single-choice pick; the problem type is translated by ExamCodeTable.
        ProblemDataConfig problemDataConfig = new ProblemDataConfig.Builder()
                .setDramaDirectorClass(ExamDramaDirector.class)
                .setProblemType(ExamCodeTable.transformProblemType(measureProblemConfig.getMeasureProblemType()))
                .setCurrentThemeId(R.style.Hyee_Theme_General)
                .setGroupQuizShowType(true)
                .setRecordSingleQuizCost(false)
                .setSingleChoiceAutoNext(true)
                .build();

        PatternProvider.startProblem(context, config, problemFactoryConfig, problemDataConfig);

        // Logging runs after startProblem; the tag, exam id and session id all come from the same
        // config.
        ExamLogHelper.startExam(getStartExamLogTag(measureProblemConfig.getMeasureProblemType()), measureProblemConfig.getExamId(), measureProblemConfig.getSessionId());
    }

    public static void analyseExam(Context context, MeasureProblemConfig measureProblemConfig)
    {
        final Bundle config = new Bundle();
        config.putSerializable("MEASURE_PROBLEM_CONFIG", measureProblemConfig);

        ProblemFactoryConfig problemFactoryConfig = new ProblemFactoryConfig.Builder()
                .setBarFactoryClass(ExamBarFactory.class)
                .setQuizViewFactoryClass(ExamQuizViewFactory.class)
                .build();
        // Analysis leaves cost recording and single-choice auto-advance at whatever the builder
        // defaults are.
        ProblemDataConfig problemDataConfig = new ProblemDataConfig.Builder()
                .setDramaDirectorClass(ExamDramaDirector.class)
                .setProblemType(ExamCodeTable.transformProblemType(measureProblemConfig.getMeasureProblemType()))
                .setCurrentThemeId(R.style.Hyee_Theme_General)
                .setGroupQuizShowType(true)
                .build();
        // Analysis starts the screen without writing a start-exam log.
        PatternProvider.startProblem(context, config, problemFactoryConfig, problemDataConfig);
    }

    private static String getStartExamLogTag(MeasureProblemType examType)
    {
        String startExamLogTag = "";
        // Three types map to fixed tags; any other type logs an empty tag, and a null type would
        // throw NullPointerException from the switch.
        switch (examType)
        {
            case NORMAL_RESPONSE:
                startExamLogTag = "normalResponse";
                break;
            case CONTINUE_RESPONSE:
                startExamLogTag = "continueResponse";
                break;
            case SINGLE_RESPONSE_ANALYSE:
                startExamLogTag = "singleResponseAnalyse";
                break;
            default:
                break;

        }
        return startExamLogTag;
    }
}
