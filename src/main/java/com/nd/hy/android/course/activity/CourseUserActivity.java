/*
 * Single-fragment activity that hosts a CourseUserFragment built from the intent's "course_id"
 * string extra; if the extra is missing, null is passed to newInstance.
 */
package com.nd.hy.android.course.activity;

import android.os.Bundle;

import com.nd.hy.android.course.fragment.CourseUserFragment;

public class CourseUserActivity extends BaseCourseSingleFragmentActivity<CourseUserFragment> {

    @Override
    protected CourseUserFragment onCreateFragment() {
        return CourseUserFragment.newInstance(getIntent().getStringExtra("course_id"));
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
