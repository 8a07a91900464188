/*
 * Hosts a single EleTrainLearnersFragment created by onCreateFragment, and afterCreate adds
 * nothing beyond the base activity's setup.
 */
package com.nd.hy.android.elearning.view.train.classmate;

import android.os.Bundle;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

public class EleTrainLearnersActivity extends BaseSingleFragmentEleActivity<EleTrainLearnersFragment> {

    @Override
    protected EleTrainLearnersFragment onCreateFragment() {
        return new EleTrainLearnersFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
