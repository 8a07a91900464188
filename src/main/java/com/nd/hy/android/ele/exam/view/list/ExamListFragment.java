/*
 * Shows the exam list in a pull-to-refresh RecyclerView and opens the prepare screen for a tapped
 * exam. afterCreate binds the views and starts the first load, refreshList fetches from the exam
 * service, and updateData swaps the adapter's whole list. Each row stores the exam id as its title
 * view's tag, and the click handler passes that id to ExamPrepareActivity.
 */
package com.nd.hy.android.ele.exam.view.list;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.extra.data.model.ExamInfo;
import com.nd.hy.android.ele.exam.extra.data.model.ExamList;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;

import java.util.List;

import rx.functions.Action1;

public class ExamListFragment extends BaseFragment {
	private SwipeRefreshLayout mContainer;
	private RecyclerView mList;
	private ExamAdapter mListAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.hyee_fragment_exam_list;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		mContainer = (SwipeRefreshLayout) findView(R.id.srl_container);
		mList = (RecyclerView) findView(R.id.rv_exam);
		// Starting with a null list makes getItemCount return 0, so the list stays empty until the
		// first load arrives.
		mListAdapter = new ExamAdapter(null);
		mContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshList();
			}
		});
		mContainer.setColorSchemeResources(R.color.hyee_pull_refresh_color_1, R.color.hyee_pull_refresh_color_2);
		mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		mList.setAdapter(mListAdapter);
		// Initial load; later loads come from the swipe gesture.
		refreshList();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	private void refreshList() {
		// The spinner is shown before the request and cleared in both the success and the error
		// callback, so a failed load does not leave it spinning.
		mContainer.setRefreshing(true);
		getExamDataLayer().getExamService().
				getExamList().compose(transformSchedulers())
				.subscribe(new Action1<Object>() {
					@Override
					public void call(Object examList) {
						mContainer.setRefreshing(false);
						updateData((ExamList) examList);
					}
				}, new Action1() {
					@Override
					public void call(Object throwable) {
						showError((Throwable) throwable);
					}

					public void showError(Throwable throwable) {
						showMessage(throwable.getMessage());
						mContainer.setRefreshing(false);
					}

				});
	}

	/**
	 * A null result is ignored and the previous rows stay on screen; otherwise the list reference
	 * itself is stored and every row is rebound.
	 */
	private void updateData(ExamList data) {
		if (data != null) {
			mListAdapter.setItems(data.getItems());
			mListAdapter.notifyDataSetChanged();
		}
	}

	private class ExamViewHolder extends RecyclerView.ViewHolder {
		private TextView titleView;

		public ExamViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.tv_item);
			titleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag is null until bind has run on this holder, so taps before then do
					// nothing.
					if (titleView.getTag() != null) {
						ExamPrepareActivity.launch(getActivity(), (String) titleView.getTag());
					}
				}
			});
		}

		public void bind(ExamInfo examInfo) {
			titleView.setText(examInfo.getTitle());
			// The id is kept as the tag so the click handler can read it back, where it is cast to
			// String.
			titleView.setTag(examInfo.getId());
		}
	}

	private class ExamAdapter extends RecyclerView.Adapter<ExamViewHolder> {
		private List<ExamInfo> items;

		public ExamAdapter(List<ExamInfo> items) {
			this.items = items;
		}

		public void setItems(List<ExamInfo> items) {
			this.items = items;
		}

		public List<ExamInfo> getItems() {
			return items;
		}

		public ExamInfo getItem(int index) {
			// Returns null when no list is set; an index past the end would throw, but
			// RecyclerView only asks for positions below getItemCount.
			return getItems() == null ? null : getItems().get(index);
		}

		public ExamViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
			// Inflated with attachToRoot false because RecyclerView attaches the row itself.
			return new ExamViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hyee_list_item_exam_list, parent, false));
		}

		public void bindItemViewHolder(ExamViewHolder holder, int position) {
			holder.bind(getItem(position));
		}

		@Override
		public int getItemCount() {
			return getItems() == null ? 0 : getItems().size();
		}

		@Override
		public ExamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createItemViewHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(ExamViewHolder holder, int position) {
			bindItemViewHolder(holder, position);
		}
	}


}
