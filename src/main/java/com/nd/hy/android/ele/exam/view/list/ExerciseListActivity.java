/*
 * Screen that hosts a single ExerciseListFragment, which onCreateFragment creates anew for the
 * base activity to show.
 */
package com.nd.hy.android.ele.exam.view.list;

import android.os.Bundle;

import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

public class ExerciseListActivity extends BaseSingleFragmentActivity<ExerciseListFragment> {
	@Override
	protected void afterCreate(Bundle savedInstanceState) {

	}

	@Override
	protected ExerciseListFragment onCreateFragment() {
		return new ExerciseListFragment();
	}
}
