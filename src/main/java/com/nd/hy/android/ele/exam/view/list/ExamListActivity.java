/*
 * Screen that hosts a single ExamListFragment, which onCreateFragment creates fresh for the base
 * activity.
 */
package com.nd.hy.android.ele.exam.view.list;

import android.os.Bundle;

import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

public class ExamListActivity extends BaseSingleFragmentActivity<ExamListFragment> {
	@Override
	protected void afterCreate(Bundle savedInstanceState) {

	}

	@Override
	protected ExamListFragment onCreateFragment() {
		return new ExamListFragment();
	}
}
