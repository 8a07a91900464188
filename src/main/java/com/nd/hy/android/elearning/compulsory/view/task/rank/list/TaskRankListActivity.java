/*
 * Supplies a new TaskRankListMainFrag as the single fragment of BaseSingleFragmentActivity and
 * does no setup of its own after creation.
 */
package com.nd.hy.android.elearning.compulsory.view.task.rank.list;

import android.os.Bundle;

import com.nd.hy.android.elearning.compulsory.view.base.BaseSingleFragmentActivity;

public class TaskRankListActivity extends BaseSingleFragmentActivity<TaskRankListMainFrag> {
    @Override
    protected TaskRankListMainFrag onCreateFragment() {
        return TaskRankListMainFrag.newInstance();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

}
