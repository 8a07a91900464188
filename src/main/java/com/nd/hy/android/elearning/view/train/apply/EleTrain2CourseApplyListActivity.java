/*
 * Hosts a single EleTrain2CourseApplyListFragment, created in onCreateFragment, and adds no setup
 * of its own after creation.
 */
package com.nd.hy.android.elearning.view.train.apply;

import android.os.Bundle;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

public class EleTrain2CourseApplyListActivity extends BaseSingleFragmentEleActivity<EleTrain2CourseApplyListFragment> {


    @Override
    protected EleTrain2CourseApplyListFragment onCreateFragment() {

        return new EleTrain2CourseApplyListFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
