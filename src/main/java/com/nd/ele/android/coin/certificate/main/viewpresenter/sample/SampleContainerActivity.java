/*
 * Hosts SampleRtlFragment as the single fragment of a BaseSingleFragmentActivity, creating a new
 * instance in onCreateFragment and doing nothing further in afterCreate.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.sample;

import android.os.Bundle;

import com.nd.ele.android.coin.certificate.main.viewpresenter.base.BaseSingleFragmentActivity;

/**
 * 金币券公共调用（测试 demo）
 */
public class SampleContainerActivity extends BaseSingleFragmentActivity<SampleRtlFragment> {

    @Override
    protected SampleRtlFragment onCreateFragment() {
        return new SampleRtlFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
