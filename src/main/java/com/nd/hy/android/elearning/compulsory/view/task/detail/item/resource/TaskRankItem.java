/*
 * Renders a study log row in the log layout from a LogBase whose payload is a StudyLog, always in
 * the daily form: date, minutes, and whether the daily task is finished. onBindViews must run
 * first, since it caches the context and views that onUpdateViews writes to.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail.item.resource;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.log.LogBase;
import com.sp.views.adapter.item.base.BaseAdapterItem;

public class TaskRankItem extends BaseAdapterItem<LogBase> {

    private Context context;
    TextView tvDate;
    TextView tvMinute;
    TextView tvIsFinish;
    LinearLayout llBackground;
    StudyLog studyLog;

    @Override
    public void onUpdateViews(LogBase model, int position) {
        // The payload must be a StudyLog; any other type fails the cast.
        studyLog = (StudyLog) model.getData();
        tvDate.setText(studyLog.getStudyDate());
        // The duration is divided by 60 and the minute label is appended.
        tvMinute.setText(studyLog.getStudyDuration() / 60 + context.getString(R.string.ele_f_minute));
        // A finish flag of 0 shows the unfinished text in color16; any other value shows the
        // finished text in color1.
        tvIsFinish.setText(studyLog.getDailyTaskIsFinish() == 0 ? context.getString(R.string.ele_f_daily_task_unfinish) : context.getString(R.string.ele_f_daily_task_finish));
        tvIsFinish.setTextColor(studyLog.getDailyTaskIsFinish() == 0 ? context.getResources().getColor(R.color.color16) : context.getResources().getColor(R.color.color1));
        // Rows alternate by position parity: odd positions use color9 and even ones color10.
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
