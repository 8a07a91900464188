/*
 * Hosts the score-history list for an exam or a mock test as a single-fragment screen. launch
 * packs the exam detail, measure type and custom data into intent extras under the same keys that
 * the @Restore fields name. onCreateFragment then hands those three values to
 * ExamScoreListFragment, which does all loading and display.
 */
package com.nd.hy.android.ele.exam.view.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.utils.DataAnalysisUtil;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

/**
 * <pre>
 * 作用说明：
 * （1）显示历史成绩
 * （2）可以查看单次作答的成绩
 * 使用说明：
 * 该类既可以用来显示普通考试也可以用来显示模拟测验的成绩
 * </pre>
 */
public class ExamScoreListActivity extends BaseSingleFragmentActivity<ExamScoreListFragment> {

    @Restore("EXAM_DETAIL")
    private ExamDetail mExamDetail;

    @Restore("MEASURE_TYPE")
    private MeasureType mMeasureType;

    @Restore("CUSTOM_DATA")
    private String mCustomData;

    public static void launch(Context context, ExamDetail examDetail, MeasureType measureType, String customData) {
        Intent intent = new Intent(context, ExamScoreListActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("EXAM_DETAIL", examDetail);
        b.putSerializable("MEASURE_TYPE", measureType);
        b.putString("CUSTOM_DATA", customData);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    @Override
    protected ExamScoreListFragment onCreateFragment() {
        return ExamScoreListFragment.newInstance(mExamDetail, mMeasureType, mCustomData);
    }

    /**
     * Nothing is set up here because the fragment built by onCreateFragment owns the whole UI.
     */
    @Override
    protected void afterCreate(Bundle bundle) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The event is sent on every resume, including returns from an analysis screen, and only
        // for types that MeasureType.isExam accepts.
        if (MeasureType.isExam(mMeasureType)) {
            DataAnalysisUtil.onAnalyticsEvent(this, "ele2_exam_history");
        }
    }
}
