/*
 * Hosts a single EleTrainChooseCourseFragment, which BaseSingleFragmentActivity gets from
 * onCreateFragment as a new instance. afterCreate is empty, so the fragment provides the whole
 * course-choosing screen.
 */
package com.nd.hy.android.e.train.certification.library.view.activity;

import android.os.Bundle;

import com.nd.hy.android.e.train.certification.library.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.e.train.certification.library.view.fragment.EleTrainChooseCourseFragment;

/**
 * 选择待学课程
 */
public class EleTrainChooseCourseActivity extends BaseSingleFragmentActivity<EleTrainChooseCourseFragment> {

    @Override
    protected EleTrainChooseCourseFragment onCreateFragment() {
        return new EleTrainChooseCourseFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
