/*
 * Activity that hosts a single SampleSkinFragment through BaseSingleFragmentActivity; it creates a
 * new fragment in onCreateFragment and does no extra setup in afterCreate.
 */
package com.nd.hy.android.ele.exam.view.sample;

import android.os.Bundle;

import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

public class SampleContainerActivity extends BaseSingleFragmentActivity<SampleSkinFragment> {
    @Override
    protected SampleSkinFragment onCreateFragment() {
        return new SampleSkinFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
