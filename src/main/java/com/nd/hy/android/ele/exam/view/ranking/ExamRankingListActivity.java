/*
 * Hosts ExamRankingListFragment as a single-fragment activity. launch packs the exam id and
 * measure type into intent extras under EXAM_ID and MEASURE_TYPE, and the @Restore fields read
 * them back under those same keys. onCreateFragment hands the exam id to the fragment, and
 * onResume records an analytics event only for exam-type measures.
 */
package com.nd.hy.android.ele.exam.view.ranking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.utils.DataAnalysisUtil;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

public class ExamRankingListActivity extends BaseSingleFragmentActivity<ExamRankingListFragment> {

    public static void launch(Context context, String examId,MeasureType measureType) {
        Intent intent = new Intent(context, ExamRankingListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("EXAM_ID", examId);
        bundle.putSerializable("MEASURE_TYPE",measureType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Restore("EXAM_ID")
    private String mExamId;

    @Restore("MEASURE_TYPE")
    private MeasureType mMeasureType;

    @Override
    protected ExamRankingListFragment onCreateFragment() {
        // An empty id is only logged; the fragment is still created and will request rankings with
        // that id.
        if (TextUtils.isEmpty(mExamId)) {
            Ln.e("mExamId is null!");
        }
        return ExamRankingListFragment.newInstance(mExamId);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the event is logged each time the screen comes back to the
        // foreground, not just on first display.
        if (MeasureType.isExam(mMeasureType)) {
            DataAnalysisUtil.onAnalyticsEvent(this, "ele2_exam_bank");
        }
    }
}
