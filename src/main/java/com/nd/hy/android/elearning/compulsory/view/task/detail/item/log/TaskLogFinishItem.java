/*
 * Renders the finish row of the task log from a LogBase whose payload is a Boolean, which picks
 * the finished or unfinished week string and its color. onBindViews must run before onUpdateViews,
 * since it caches the context and text view that the update reads.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail.item.log;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;
import com.sp.views.adapter.item.base.BaseAdapterItem;

public class TaskLogFinishItem extends BaseAdapterItem<LogBase> {

    private Context context;
    TextView tvIsFinish;
    boolean isWeekFinish;

    @Override
    public void onUpdateViews(LogBase model, int position) {
        // The payload must be a non-null Boolean: any other type fails the cast, and null fails on
        // unboxing.
        isWeekFinish = (boolean) model.getData();
        tvIsFinish.setText(isWeekFinish ? context.getString(R.string.ele_f_week_task_finish) : context.getString(R.string.ele_f_week_task_unfinish));
        tvIsFinish.setTextColor(isWeekFinish ? context.getResources().getColor(R.color.color1) : context.getResources().getColor(R.color.color16));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ele_f_list_item_task_detail_log_finish;
    }

    @Override
    public void onBindViews(View view) {
        context =  view.getContext();
        tvIsFinish = (TextView) getViewWithoutButterKnife(view,R.id.tv_is_finish);
    }

    @Override
    public void onSetViews() {

    }
}
