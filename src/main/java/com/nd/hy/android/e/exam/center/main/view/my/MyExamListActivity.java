/*
 * Shows the user's own exams page by hosting a single MyExamListFragment, which the base class
 * obtains from onCreateFragment; nothing else happens after creation.
 */
package com.nd.hy.android.e.exam.center.main.view.my;

import android.os.Bundle;

import com.nd.hy.android.e.exam.center.main.view.base.BaseSingleFragmentActivity;

/**
 * 我的考试（考试中心里我参加的考试）
 */
public class MyExamListActivity extends BaseSingleFragmentActivity<MyExamListFragment> {

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected MyExamListFragment onCreateFragment() {
        return new MyExamListFragment();
    }
}
