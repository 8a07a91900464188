/*
 * Hosts the recommendation screen: the base activity asks onCreateFragment for its content, which
 * here is always a new FineRecommendFragment, and afterCreate adds no setup.
 */
package com.nd.sdp.android.module.fine;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.sdp.android.module.fine.view.base.BaseFragmentActivity;
import com.nd.sdp.android.module.fine.view.recommend.FineRecommendFragment;

public class RecommendActivity extends BaseFragmentActivity {

    @Override
    protected Fragment onCreateFragment() {
        return FineRecommendFragment.newInstance();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        //no-op
    }
}
