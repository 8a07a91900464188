/*
 * Hosts SampleCmpFragment as the single fragment of a BaseSingleFragmentActivity; onCreateFragment
 * supplies a new instance and afterCreate adds nothing further.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.sample;

import android.os.Bundle;

import com.nd.ele.android.coin.certificate.main.viewpresenter.base.BaseSingleFragmentActivity;

/**
 * App 工厂组件化
 */
public class SampleCmpActivity extends BaseSingleFragmentActivity<SampleCmpFragment> {

    @Override
    protected SampleCmpFragment onCreateFragment() {
        return new SampleCmpFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
