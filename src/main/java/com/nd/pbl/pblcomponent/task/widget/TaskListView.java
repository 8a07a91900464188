/*
 * One row of the task list. It inflates the shared task item layout, shows the task's name,
 * description and state, and keeps the task so a click can open its link through URLParam.goPage.
 * A click does nothing until setData has been called, and getData hands the bound task back to the
 * list.
 */
package com.nd.pbl.pblcomponent.task.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.task.domain.TaskListInfo;

/**
 * 任务列表中的一项: a task's name, what it asks and its state; a click opens the task's link.
 */
public class TaskListView extends LinearLayout {

    private final TextView name;
    private final TextView desc;
    private final TextView stat;
    private TaskListInfo.Task task;

    public TaskListView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.starapp_life_task_list_item_view, this, true);
        name = (TextView) findViewById(R.id.starapp_life_task_item_title);
        desc = (TextView) findViewById(R.id.starapp_life_task_item_desc);
        stat = (TextView) findViewById(R.id.starapp_life_task_item_reward);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing, empty or whitespace-only link is ignored, so clicking a row without a
                // link does nothing.
                if (task != null && task.getLink() != null && task.getLink().trim().length() > 0) {
                    URLParam.goPage(getContext(), task.getLink());
                }
            }
        });
    }

    /**
     * The task must not be null, since its getters are called at once. Calling this again rebinds
     * the same row to another task.
     */
    public void setData(TaskListInfo.Task task) {
        this.task = task;
        name.setText(task.getName());
        desc.setText(task.getDesc());
        stat.setText(task.getStat());
    }

    public TaskListInfo.Task getData() {
        return task;
    }
}
