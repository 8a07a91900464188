/*
 * Hosts a single exam list fragment, created fresh through newInstance.
 */
package com.nd.hy.android.e.exam.center.main.view.list;

import android.os.Bundle;

import com.nd.hy.android.e.exam.center.main.view.base.BaseSingleFragmentActivity;

/**
 * 考试中心的考试列表页
 */
public class ExamCenterListActivity extends BaseSingleFragmentActivity<ExamCenterListFragment> {

    /**
     * Nothing extra to set up here; the fragment does all the work.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected ExamCenterListFragment onCreateFragment() {
        return ExamCenterListFragment.newInstance();
    }
}
