/*
 * Hosts the exercise preparation screen. launch stores a MeasureConfig in the start intent under
 * "MEASURE_CONFIG", the @Restore field is keyed to that same name, and onCreateFragment passes the
 * field's value to the fragment.
 */
package com.nd.hy.android.ele.exam.view.prepare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

public class ExercisePrepareActivity extends BaseSingleFragmentActivity<ExercisePrepareFragment> {

    @Restore("MEASURE_CONFIG")
    private MeasureConfig mMeasureConfig;

    public static void launch(Context context, MeasureConfig measureConfig) {
        Intent intent = new Intent(context, ExercisePrepareActivity.class);
        Bundle bundle = new Bundle();
        // putSerializable needs MeasureConfig to be Serializable. The key must stay equal to the
        // @Restore key above and the fragment's argument key.
        bundle.putSerializable("MEASURE_CONFIG", measureConfig);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @Override
    protected ExercisePrepareFragment onCreateFragment() {
        return ExercisePrepareFragment.newInstance(mMeasureConfig);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Ln.e("success");
    }
}
