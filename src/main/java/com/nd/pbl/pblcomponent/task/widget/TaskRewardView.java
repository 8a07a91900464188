/*
 * One row of the reward list, built on the same item layout as TaskListView: the title goes in the
 * title slot, the reward text in the description slot and the state in the reward slot. The Reward
 * is kept so a click can open its link through URLParam.goPage; until setData is called, a click
 * does nothing.
 */
package com.nd.pbl.pblcomponent.task.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.task.domain.TaskRewardInfo;

/**
 * 奖励列表中的一项: a reward's title, what it gives and its state; a click opens its link.
 */
public class TaskRewardView extends LinearLayout {

    private final TextView title;
    private final TextView reward;
    private final TextView stat;
    private TaskRewardInfo.Reward data;

    public TaskRewardView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.starapp_life_task_list_item_view, this, true);
        title = (TextView) findViewById(R.id.starapp_life_task_item_title);
        reward = (TextView) findViewById(R.id.starapp_life_task_item_desc);
        stat = (TextView) findViewById(R.id.starapp_life_task_item_reward);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null, empty or whitespace-only link is ignored.
                if (data != null && data.getLink() != null && data.getLink().trim().length() > 0) {
                    URLParam.goPage(getContext(), data.getLink());
                }
            }
        });
    }

    /**
     * data must not be null, because its getters are called at once; a null field only leaves that
     * text view empty.
     */
    public void setData(TaskRewardInfo.Reward data) {
        this.data = data;
        title.setText(data.getTitle());
        reward.setText(data.getRewardText());
        stat.setText(data.getStat());
    }
}
