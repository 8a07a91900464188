/*
 * Hosts a single result fragment, picked by the measure type of the MeasureResultConfig. launch
 * puts the config into the intent extras under "MEASURE_RESULT_CONFIG", and the @Restore field
 * reads it back under that key. onCreateFragment then maps EXAM_CUSTOM, EXAM and the two exercise
 * types to their fragments, passing the same config on to each.
 */
package com.nd.hy.android.ele.exam.view.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.measure.problem.common.MeasureResultConfig;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.ele.exam.view.result.base.BaseResultFragment;

public class MeasureResultActivity extends BaseSingleFragmentActivity<BaseResultFragment> {
    @Restore("MEASURE_RESULT_CONFIG")
    private MeasureResultConfig mMeasureResultConfig;

    public static void launch(Context context, MeasureResultConfig measureResultConfig) {
        Intent intent = new Intent(context, MeasureResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MEASURE_RESULT_CONFIG", measureResultConfig);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override protected BaseResultFragment onCreateFragment() {
        if (mMeasureResultConfig == null) Ln.e("mExamConfig is null!");
        BaseResultFragment fragment = null;
        // EXERCISE and EXERCISE_BRUSH share ExerciseResultFragment; any other measure type leaves
        // the fragment null.
        switch (mMeasureResultConfig.getMeasureType()) {
            case EXAM_CUSTOM:
                fragment = CustomExamResultFragment.newInstance(mMeasureResultConfig);
                break;
            case EXAM:
                fragment = ExamResultFragment.newInstance(mMeasureResultConfig);
                break;
            case EXERCISE:
            case EXERCISE_BRUSH:
                fragment = ExerciseResultFragment.newInstance(mMeasureResultConfig);
                break;
           default:
               break;
        }
       return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
