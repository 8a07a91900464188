/*
 * Hosts a single ETrainCertificationFragment through BaseSingleFragmentActivity, which gets the
 * fragment from onCreateFragment. afterCreate adds nothing, so all of the screen's behavior comes
 * from the fragment.
 */
package com.nd.hy.android.e.train.certification.library.view.activity;

import android.os.Bundle;

import com.nd.hy.android.e.train.certification.library.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.e.train.certification.library.view.fragment.ETrainCertificationFragment;

/**
 *  Activity hosting ETrainCertificationFragment
 *
 */
public class ETrainCertificationActivity extends BaseSingleFragmentActivity<ETrainCertificationFragment> {

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected ETrainCertificationFragment onCreateFragment() {
        return ETrainCertificationFragment.newInstance();
    }
}
