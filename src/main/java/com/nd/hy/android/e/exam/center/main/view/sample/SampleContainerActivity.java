/*
 * Hosts one SampleSkipFragment in a single-fragment activity: onCreateFragment supplies a fresh
 * instance and afterCreate adds no further setup.
 */
package com.nd.hy.android.e.exam.center.main.view.sample;

import android.os.Bundle;

import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

public class SampleContainerActivity extends BaseSingleFragmentActivity<SampleSkipFragment> {
    @Override
    protected SampleSkipFragment onCreateFragment() {
        return new SampleSkipFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
