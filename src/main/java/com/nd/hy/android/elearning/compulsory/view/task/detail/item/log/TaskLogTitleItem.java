/*
 * Supplies the layout for the title row of the task log list; it binds no views and sets nothing,
 * so the row shows only what its layout holds.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail.item.log;

import android.view.View;

import com.nd.hy.android.elearning.compulsory.R;
import com.sp.views.a.a.a.b_2;

public class TaskLogTitleItem extends b_2 {

    @Override
    public int getLayoutResId() {
        return R.layout.ele_f_list_item_task_detail_log_title;
    }

    @Override
    public void onBindViews(View view) {

    }

    @Override
    public void onSetViews() {
    }

}
