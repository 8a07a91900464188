/*
 * Renders one study log entry of the task log list from a LogBase whose payload is a StudyLog.
 * onBindViews caches the context and views first. onUpdateViews then fills the date, minutes and
 * status, lays the text out by whether the log belongs to a week task, and stripes rows by
 * position.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail.item.log;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog;
import com.sp.views.adapter.item.base.BaseAdapterItem;

public class TaskLogItem extends BaseAdapterItem<LogBase> {

    private Context context;
    TextView tvDate;
    TextView tvMinute;
    TextView tvIsFinish;
    LinearLayout llBackground;
    StudyLog studyLog;

    @Override
    public void onUpdateViews(LogBase model, int position) {
        studyLog = (StudyLog) model.getData();
        tvDate.setText(studyLog.getStudyDate());

        // For a week task the minute column is cleared and the minutes go into the status view in
        // the finished color. Otherwise the minutes get their own column and the status says
        // whether the daily task is done.
        if( studyLog.isWeekTask()) {
            tvMinute.setText("");
            tvIsFinish.setText(studyLog.getStudyDuration() / 60 + context.getString(R.string.ele_f_minute));
            tvIsFinish.setTextColor(context.getResources().getColor(R.color.color1));
        }
        else {
            tvMinute.setText(studyLog.getStudyDuration() / 60 + context.getString(R.string.ele_f_minute));
            // Only 0 counts as unfinished; any other value shows the finished text and color.
            tvIsFinish.setText(studyLog.getDailyTaskIsFinish() == 0 ? context.getString(R.string.ele_f_daily_task_unfinish) : context.getString(R.string.ele_f_daily_task_finish));
            tvIsFinish.setTextColor(studyLog.getDailyTaskIsFinish() == 0 ? context.getResources().getColor(R.color.color16) : context.getResources().getColor(R.color.color1));
        }

        // Odd positions get color9 and even ones color10, so position 3 uses color9 and position 4
        // uses color10.
        llBackground.setBackgroundColor(position%2 == 1 ? context.getResources().getColor(R.color.color9) : context.getResources().getColor(R.color.color10));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ele_f_list_item_task_detail_log;
    }

    @Override
    public void onBindViews(View view) {
        context =  view.getContext();
        tvDate = (TextView) getViewWithoutButterKnife(view,R.id.tv_date);
        tvMinute = (TextView) getViewWithoutButterKnife(view,R.id.tv_minute);
        tvIsFinish = (TextView) getViewWithoutButterKnife(view,R.id.tv_is_finish);
        llBackground  = (LinearLayout) getViewWithoutButterKnife(view,R.id.ll_background);
    }

    @Override
    public void onSetViews() {

    }
}
