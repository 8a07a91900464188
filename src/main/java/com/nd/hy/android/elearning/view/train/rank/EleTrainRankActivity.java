/*
 * Hosts the training leaderboard screen: the base activity gets its single fragment from
 * onCreateFragment, which returns a new EleTrainRankFragment, and afterCreate adds nothing.
 */
package com.nd.hy.android.elearning.view.train.rank;

import android.os.Bundle;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

/**
 * 培训 | 排行榜界面（Activity）
 *
 */
public class EleTrainRankActivity extends BaseSingleFragmentEleActivity<EleTrainRankFragment>  {

    @Override
    protected EleTrainRankFragment onCreateFragment() {
        return new EleTrainRankFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
