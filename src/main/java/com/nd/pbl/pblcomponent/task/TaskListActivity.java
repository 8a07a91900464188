/*
 * Shows the task list below a task card fragment and reloads it on every resume. loadData fetches
 * TaskListInfo through TaskCmd; on a result with a non-null payload it rebuilds the list rows and
 * passes the same payload to the card fragment. The title's right button opens the reward page.
 */
package com.nd.pbl.pblcomponent.task;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.widget.TitleView;
import com.nd.pbl.pblcomponent.command.TaskCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.task.domain.TaskListInfo;
import com.nd.pbl.pblcomponent.task.fragment.TaskCardFragment;
import com.nd.pbl.pblcomponent.task.widget.TaskListView;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

public class TaskListActivity extends BaseActivity {

	private LinearLayout task_list_ll;
	private TitleView title_view;
	private TaskCardFragment cardFragment;

	@Override
	protected void onBasicCreate(Bundle savedInstanceState) {
		setContentView(R.layout.starapp_life_task_list_activity);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		cardFragment = new TaskCardFragment();
		// The fragment is kept in a field so loadData can pass each new result to it.
		transaction.replace(R.id.taskCard, cardFragment).commit();

		title_view = (TitleView) findView(R.id.title_view);
		task_list_ll = (LinearLayout) findView(R.id.task_list_ll);

	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		title_view.bindOnClick(R.id.title_view_right, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				URLParam.goPage(TaskListActivity.this, "cmp://com.nd.pbl.pblcomponent/reward");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, including the first one after creation and each return from
		// another page.
		this.loadData();
	}

	@Override
	public void loadData() {
		TaskCmd.loadTaskListData(new StarCallBack<TaskListInfo>() {

			@Override
			public void onSuccess(TaskListInfo result) {
				// A null result or payload is ignored, and the rows already shown stay.
				if (result != null && result.getResult() != null) {
					setData(result.getResult());
					cardFragment.setData(result.getResult());
				}
			}
		});
	}

	private void setData(TaskListInfo.Result result) {
		// Existing rows are reused: extra rows are removed from the end and new ones appended
		// until the child count equals the entry count, then each row is bound to its entry. For
		// example, 5 rows and 3 entries remove the last 2 and rebind 3; a null dataobj removes
		// every row.
		int count = result.getDataobj() == null ? 0 : result.getDataobj().length;
		while (task_list_ll.getChildCount() > count) {
			task_list_ll.removeViewAt(task_list_ll.getChildCount() - 1);
		}
		while (task_list_ll.getChildCount() < count) {
			task_list_ll.addView(new TaskListView(this));
		}
		if (result.getDataobj() != null) {
			for (int i = 0; i < result.getDataobj().length; i++) {
				TaskListView view = (TaskListView) task_list_ll.getChildAt(i);
				view.setData(result.getDataobj()[i]);
			}
		}
	}

}
