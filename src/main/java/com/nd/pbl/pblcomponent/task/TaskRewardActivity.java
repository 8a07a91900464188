/*
 * Shows the task rewards below the same task card fragment and reloads them on every resume.
 * loadData fetches TaskRewardInfo through TaskCmd; on a result with a non-null payload it rebuilds
 * the reward rows and passes the payload to the fragment through setRewardData.
 */
package com.nd.pbl.pblcomponent.task;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.command.TaskCmd;
import com.nd.pbl.pblcomponent.task.domain.TaskRewardInfo;
import com.nd.pbl.pblcomponent.task.fragment.TaskCardFragment;
import com.nd.pbl.pblcomponent.task.widget.TaskRewardView;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

import javax.inject.Singleton;

@Singleton
public class TaskRewardActivity extends BaseActivity {

	private LinearLayout task_reward_ll;
	private TaskCardFragment cardFragment;

	@Override
	protected void onBasicCreate(Bundle savedInstanceState) {
		setContentView(R.layout.starapp_life_task_reward_activity);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		cardFragment = new TaskCardFragment();
		transaction.replace(R.id.taskCard, cardFragment).commit();

		task_reward_ll = (LinearLayout) findView(R.id.task_reward_ll);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, the first one after creation included.
		this.loadData();
	}

	@Override
	public void loadData() {
		TaskCmd.loadTaskRewardData(new StarCallBack<TaskRewardInfo>() {

			@Override
			public void onSuccess(TaskRewardInfo result) {
				// A null result or payload leaves the current rows untouched.
				if (result != null && result.getResult() != null) {
					setData(result.getResult());
					cardFragment.setRewardData(result.getResult());
				}
			}
		});
	}

	private void setData(TaskRewardInfo.Result result) {
		// Rows are reused as in the task list: extras are removed from the end and TaskRewardView
		// rows appended until the count matches, then each is bound. For example, 2 rows and 4
		// entries add 2 rows; a null dataobj removes all rows.
		int count = result.getDataobj() == null ? 0 : result.getDataobj().length;
		while (task_reward_ll.getChildCount() > count) {
			task_reward_ll.removeViewAt(task_reward_ll.getChildCount() - 1);
		}
		while (task_reward_ll.getChildCount() < count) {
			task_reward_ll.addView(new TaskRewardView(this));
		}
		if (result.getDataobj() != null) {
			for (int i = 0; i < result.getDataobj().length; i++) {
				TaskRewardView view = (TaskRewardView) task_reward_ll.getChildAt(i);
				view.setData(result.getDataobj()[i]);
			}
		}
	}

}
