/*
 * Activity that hosts a single SampleCmpFragment through BaseSingleFragmentActivity;
 * onCreateFragment supplies a new instance and afterCreate adds no further setup.
 */
package com.nd.hy.android.ele.exam.view.sample;

import android.os.Bundle;

import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

public class SampleCmpActivity extends BaseSingleFragmentActivity<SampleCmpFragment> {
    @Override
    protected SampleCmpFragment onCreateFragment() {
        return new SampleCmpFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
