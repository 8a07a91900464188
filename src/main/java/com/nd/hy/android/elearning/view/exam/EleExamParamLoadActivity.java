package com.nd.hy.android.elearning.view.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;
import com.nd.hy.android.elearning.view.exam.fragment.EleExamParamLoadFrag;

/**
 * Loads which exam of a target (an activity) is open today, then goes on to that exam.
 */
public class EleExamParamLoadActivity extends BaseSingleFragmentEleActivity<EleExamParamLoadFrag> {

    @Override
    protected EleExamParamLoadFrag onCreateFragment() {
        return new EleExamParamLoadFrag();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    public static void startActivity(Context context, String targetId) {
        Intent intent = new Intent(context, EleExamParamLoadActivity.class);
        intent.putExtra("target_id", targetId);
        context.startActivity(intent);
    }
}
