/*
 * Single-fragment activity that hosts a new CourseListFragment and adds nothing in afterCreate.
 */
package com.nd.hy.android.course.activity;

import android.os.Bundle;

import com.nd.hy.android.course.fragment.CourseListFragment;

public class CourseListActivity extends BaseCourseSingleFragmentActivity<CourseListFragment> {

    @Override
    protected CourseListFragment onCreateFragment() {
        return new CourseListFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
