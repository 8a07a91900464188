/*
 * Registers the exam feature with the app-factory component framework. onInit builds an
 * ExamPlatform from the component's environment and properties and hands it to the
 * MeasurePlatformHelper singleton. afterInit then sets up ElearningConfigs before the helper's
 * second stage, and onDestroy releases the helper. goPage launches exam or exercise preparation
 * screens from a page URI, while getPage maps four page names to activity wrappers.
 */
package com.nd.hy.android.ele.exam;

import android.content.Context;
import android.text.TextUtils;

import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.helper.MeasurePlatformHelper;
import com.nd.hy.android.ele.exam.view.list.ExamListActivity;
import com.nd.hy.android.ele.exam.view.list.ExerciseListActivity;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;
import com.nd.hy.android.ele.exam.view.prepare.ExercisePrepareActivity;
import com.nd.hy.android.ele.exam.view.sample.SampleCmpActivity;
import com.nd.hy.android.ele.exam.view.sample.SampleContainerActivity;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 考试comp
 */
public class ExamComponent extends ComponentBase {
    @Override
    public void onInit() {
        Ln.d("start");
        MeasurePlatformHelper.getInstance().onInit(getContext(), getExamPlatform());
        Ln.d("end");
    }

    @Override
    public void afterInit() {
        super.afterInit();
        Ln.d("start");
        // ElearningConfigs is set up with the environment before the helper's afterInit runs.
        ElearningConfigs.init(getEnvironment());
        MeasurePlatformHelper.getInstance().afterInit();
        Ln.d("end");
    }

    private ExamPlatform getExamPlatform() {
        // The base URL comes from the "host" property. The answer-submit interval time and subject
        // count are read as integers, with 10 and 2 passed as their defaults.
        return new ExamPlatform.Builder()
                .setEnvironment(getEnvironment())
                .setBaseUrl(getProperty("host"))
                .setSubmitAnswerIntervalTime(getPropertyInt("interval_time", 10))
                .setSubmitAnswerIntervalSubjects(getPropertyInt("interval_subjects", 2))
                .build();
    }

    @Override
    public void onDestroy() {
        Ln.d("start");
        MeasurePlatformHelper.getInstance().onDestroy();
        Ln.d("end");
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        Ln.d("pageUri: " + pageUri.getPageUrl());

        // A URI without a page name is ignored.
        String pageName = pageUri.getPageName();
        if (null == pageName) {
            return;
        }

        switch (pageName) {
            case "exam_preparation": {
                // Parameters are URL-decoded; a missing or empty exam id logs an error and
                // launches nothing.
                String examId = pageUri.getParamHaveURLDecoder("exam_id");
                if (TextUtils.isEmpty(examId)) {
                    Ln.e("examId is null.");
                    return;
                }
                // Custom data is optional and may be null; only the exam path passes it on.
                String customData = pageUri.getParamHaveURLDecoder("custom_data");
                MeasureConfig measureConfig = new MeasureConfig.Builder()
                        .setMeasureId(examId)
                        .setCustomData(customData)
                        .setMeasureType(MeasureType.EXAM)
                        .build();
                ExamPrepareActivity.launch(context, measureConfig);
            }
            break;
            case "exercise_preparation": {
                String exerciseId = pageUri.getParamHaveURLDecoder("exercise_id");
                if (TextUtils.isEmpty(exerciseId)) {
                    Ln.e("exerciseId is null.");
                    return;
                }
                // The exercise config carries only the id and the EXERCISE type, with no custom
                // data.
                MeasureConfig measureConfig = new MeasureConfig.Builder()
                        .setMeasureId(exerciseId)
                        .setMeasureType(MeasureType.EXERCISE)
                        .build();
                ExercisePrepareActivity.launch(context, measureConfig);
            }
            break;
            // Unknown page names launch nothing.
            default:
                break;
        }

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Stays null for any page name not matched below, so the caller gets no page for it.
        PageWrapper wrapper = null;
        switch (pageUri.getPageName()) {
            case "my_exam_list":
                wrapper = new PageWrapper(ExamListActivity.class.getName());
                break;
            case "my_exercise_list":
                wrapper = new PageWrapper(ExerciseListActivity.class.getName());
                break;
            case "sample_cmp":
                wrapper = new PageWrapper(SampleCmpActivity.class.getName());
                break;
            case "sample_other":
                wrapper = new PageWrapper(SampleContainerActivity.class.getName());
                break;
            default:
                break;
        }

        return wrapper;
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {
    }
}
