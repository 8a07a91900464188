/*
 * Hosts a TrainEnrollFragment created in onCreateFragment; its afterCreate hook adds no setup of
 * its own.
 */
package com.nd.hy.android.elearning.view.train.enroll;

import android.os.Bundle;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

public class EleTrainEnrollActivity extends BaseSingleFragmentEleActivity<TrainEnrollFragment> {
    @Override
    protected TrainEnrollFragment onCreateFragment() {
        return new TrainEnrollFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
