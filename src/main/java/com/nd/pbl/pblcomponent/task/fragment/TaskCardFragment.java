/*
 * Shows the user's level card from either a task list result or a reward result. Both setters pass
 * the level, level name, experience and next-level experience to one shared show method, which
 * fills the level text, an "exp/next" label and a progress bar. The views are looked up in
 * afterCreate, so data given before then is dropped.
 */
package com.nd.pbl.pblcomponent.task.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseFragment;
import com.nd.pbl.pblcomponent.task.domain.TaskListInfo;
import com.nd.pbl.pblcomponent.task.domain.TaskRewardInfo;

/**
 * 等级卡片: the user's level, its name and the experience towards the next level, over the task
 * and reward lists.
 */
public class TaskCardFragment extends BaseFragment {

    private TextView level;
    private TextView exp;
    private ProgressBar progress;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_task_card_fragment;
    }

    @Override
    protected void afterCreate(View contentView, Bundle savedInstanceState) {
        level = findById(R.id.starapp_life_task_card_level);
        exp = findById(R.id.starapp_life_task_card_exp);
        progress = findById(R.id.starapp_life_task_card_progress);
    }

    public void setData(TaskListInfo.Result result) {
        show(result.getLevel(), result.getLevelName(), result.getExp(), result.getNextExp());
    }

    public void setRewardData(TaskRewardInfo.Result result) {
        show(result.getLevel(), result.getLevelName(), result.getExp(), result.getNextExp());
    }

    /**
     * Returns early until afterCreate has bound the views. For example, lv 3, name "Novice",
     * current 40 and next 100 give "Lv3 Novice", "40/100" and progress 40 of 100.
     */
    private void show(int lv, String name, int current, int next) {
        if (level == null) {
            return;
        }
        level.setText(name != null ? "Lv" + lv + " " + name : "Lv" + lv);
        exp.setText(current + "/" + next);
        // A max of at least 1 keeps next 0 from giving an empty range. Progress is capped at that
        // max, so current 150 with next 100 shows a full bar while the label still reads
        // "150/100".
        progress.setMax(Math.max(next, 1));
        progress.setProgress(Math.min(current, Math.max(next, 1)));
    }
}
