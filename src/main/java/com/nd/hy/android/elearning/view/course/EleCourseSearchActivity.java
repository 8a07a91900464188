/*
 * Hosts one EleCourseSearchFragment for the current user and the platform's project.
 */
package com.nd.hy.android.elearning.view.course;

import android.os.Bundle;

import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

/**
 * The open courses of the project on a page of their own.
 */
public class EleCourseSearchActivity extends BaseSingleFragmentEleActivity<EleCourseSearchFragment> {

    /**
     * The ids come from the data manager and the platform module, not from the intent.
     */
    @Override
    protected EleCourseSearchFragment onCreateFragment() {
        return EleCourseSearchFragment.newInstance(BaseEleDataManager.getUserId(), ElearningDataModule.PLATFORM.getProjectId());
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
