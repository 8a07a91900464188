/*
 * Hosts ExamPrepareFragment. Both launch paths end with a MeasureConfig in the extras under
 * "MEASURE_CONFIG", the @Restore field reads it back, and onCreateFragment hands it to the
 * fragment.
 */
package com.nd.hy.android.ele.exam.view.prepare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

public class ExamPrepareActivity extends BaseSingleFragmentActivity<ExamPrepareFragment> {

    @Restore("MEASURE_CONFIG")
    private MeasureConfig mMeasureConfig;

    /**
     * Opens the preparation page of an exam given by its id alone.
     */
    public static void launch(Context context, String examId) {
        // With only an id, the type is fixed to EXAM and the rest of the config keeps the
        // builder's defaults.
        launch(context, new MeasureConfig.Builder()
                .setMeasureId(examId)
                .setMeasureType(MeasureType.EXAM)
                .build());
    }

    public static void launch(Context context, MeasureConfig measureConfig) {
        Intent intent = new Intent(context, ExamPrepareActivity.class);
        Bundle bundle = new Bundle();
        // This key must match the @Restore("MEASURE_CONFIG") field, or the fragment is created
        // without a config.
        bundle.putSerializable("MEASURE_CONFIG", measureConfig);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @Override
    protected ExamPrepareFragment onCreateFragment() {
        // Depends on mMeasureConfig having been restored from the intent extras before the
        // fragment is created.
        return ExamPrepareFragment.newInstance(mMeasureConfig);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Ln.e("success");
    }
}
