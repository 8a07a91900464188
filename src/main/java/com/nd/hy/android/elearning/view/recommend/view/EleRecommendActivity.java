/*
 * Hosts a single EleRecommendFragment, created with the current user id from BaseEleDataManager
 * and the project id from ElearningDataModule.PLATFORM; afterCreate does no further setup.
 */
package com.nd.hy.android.elearning.view.recommend.view;

import android.os.Bundle;

import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

public class EleRecommendActivity extends BaseSingleFragmentEleActivity<EleRecommendFragment> {

    @Override
    protected EleRecommendFragment onCreateFragment() {
        return EleRecommendFragment.newInstance(BaseEleDataManager.getUserId(),
                ElearningDataModule.PLATFORM.getProjectId());
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
