/*
 * Hosts one EleJobListFragment and passes true to newInstance, so the fragment shows its own
 * header with a back button.
 */
package com.nd.hy.android.elearning.view.job;

import android.os.Bundle;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

public class EleJobListActivity extends BaseSingleFragmentEleActivity<EleJobListFragment> {

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected EleJobListFragment onCreateFragment() {
        return EleJobListFragment.newInstance(true);
    }
}
