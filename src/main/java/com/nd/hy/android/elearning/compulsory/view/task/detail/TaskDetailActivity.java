package com.nd.hy.android.elearning.compulsory.view.task.detail;

import android.os.Bundle;

import com.nd.hy.android.elearning.compulsory.view.base.BaseSingleFragmentActivity;

/**
 * The activity of a study task's detail (the task CurrentTaskProvider holds).
 */
public class TaskDetailActivity extends BaseSingleFragmentActivity<TaskDetailFrag> {

    @Override
    protected TaskDetailFrag onCreateFragment() {
        return TaskDetailFrag.newInstance();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
