/*
 * Hosts a single TestFragment, which the base activity gets from onCreateFragment; afterCreate
 * adds nothing.
 */
package com.nd.hy.android.elearning.compulsory.view;

import android.os.Bundle;

import com.nd.hy.android.elearning.compulsory.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.elearning.compulsory.view.widget.TestFragment;

/**
 * The activity of the skin test page (cmp skin_test).
 */
public class TestActivity extends BaseSingleFragmentActivity<TestFragment> {

    @Override
    protected TestFragment onCreateFragment() {
        // Builds a fresh fragment each time the base class asks for one.
        return TestFragment.newInstance();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
