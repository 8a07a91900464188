/*
 * Lists exercises in a pull-to-refresh RecyclerView and starts a measure session for a tapped row.
 * Two header toggles hold state that the rows read at tap time: mMeasureType picks the measure
 * type passed to MeasureProvider, and mPrepareMode selects how a tap is handled. Loading follows
 * the same pattern as the exam list: refreshList fetches a page result and updateData replaces the
 * adapter's items.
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

import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.extra.data.model.ExamInfo;
import com.nd.hy.android.ele.exam.extra.data.model.ExercisePageResult;
import com.nd.hy.android.ele.exam.provider.MeasureProvider;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;

import java.util.List;

import rx.functions.Action1;

public class ExerciseListFragment extends BaseFragment {
	private SwipeRefreshLayout mContainer;
	private RecyclerView mList;
	private ExerciseAdapter mListAdapter;
	private TextView mTvModeChange;
	/**
	 * Flipped between EXERCISE and EXERCISE_BRUSH by the mode label; it starts at EXERCISE and no
	 * other value is ever assigned here.
	 */
	private MeasureType mMeasureType = MeasureType.EXERCISE;
	/**
	 * Values of mPrepareMode; the prepare toggle flips between exactly these two.
	 */
	public static final int TYPE_HAS_PREPARE = 0x4;
	public static final int TYPE_NO_PREPARE = 0x5;
	private int mPrepareMode = TYPE_HAS_PREPARE;
	private TextView mTvPrepareModeChange;

	@Override
	protected int getLayoutId() {
		return R.layout.hyee_fragment__exercise_list;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		mContainer = (SwipeRefreshLayout) findView(R.id.srl_container);
		mList = (RecyclerView) findView(R.id.rv_exam);
		mListAdapter = new ExerciseAdapter(null);
		mTvPrepareModeChange = (TextView) findView(R.id.tv_mode_change_prepare);
		// The initial label matches the default mPrepareMode, so the first tap moves both to the
		// other mode.
		mTvPrepareModeChange.setText("有准备页");
		mTvPrepareModeChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes the field directly, so the next row tap sees the new mode without any
				// rebinding.
				switch (mPrepareMode) {
					case TYPE_HAS_PREPARE:
						mPrepareMode = TYPE_NO_PREPARE;
						mTvPrepareModeChange.setText("无准备页");
						break;
					case TYPE_NO_PREPARE:
						mPrepareMode = TYPE_HAS_PREPARE;
						mTvPrepareModeChange.setText("有准备页");
						break;
				}
			}
		});
		mTvModeChange = (TextView) findView(R.id.tv_mode_change);
		// Starts in step with the EXERCISE default of mMeasureType; each tap flips the field and
		// the label together.
		mTvModeChange.setText("正常模式");
		mTvModeChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (mMeasureType) {
					case EXERCISE:
						mMeasureType = MeasureType.EXERCISE_BRUSH;
						mTvModeChange.setText("单题模式");
						break;
					case EXERCISE_BRUSH:
						mMeasureType = MeasureType.EXERCISE;
						mTvModeChange.setText("正常模式");
						break;
				}
			}
		});
		mContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshList();
			}
		});
		mContainer.setColorSchemeResources(R.color.hyee_pull_refresh_color_1, R.color.hyee_pull_refresh_color_2);
		mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		mList.setAdapter(mListAdapter);

		// First load; later loads come from the swipe gesture.
		refreshList();
	}

	private void refreshList() {
		// Requests the list with fixed arguments; the spinner is cleared on both success and
		// error.
		mContainer.setRefreshing(true);
		getExamDataLayer().getExamService().
				getExerciseList(0, 200).compose(transformSchedulers())
				.subscribe(new Action1<Object>() {
					@Override
					public void call(Object examList) {
						mContainer.setRefreshing(false);
						updateData((ExercisePageResult) examList);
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
	 * A null result leaves the current rows in place; otherwise the page's items replace the list
	 * and every row is rebound.
	 */
	private void updateData(ExercisePageResult data) {
		if (data != null) {
			mListAdapter.setItems(data.getItems());
			mListAdapter.notifyDataSetChanged();
		}
	}

	private class ExerciseViewHolder extends RecyclerView.ViewHolder {
		private TextView titleView;

		public ExerciseViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.tv_item);
			titleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// A holder that was never bound has no tag, so taps on it are ignored.
					if (titleView.getTag() != null) {
						switch (mPrepareMode) {
							case TYPE_HAS_PREPARE:
								startMeasure(mMeasureType);
								break;
							case TYPE_NO_PREPARE:
								break;
						}
					}
				}

			});
		}

		/**
		 * Builds a MeasureConfig from the bound row's id and the given type, then starts the
		 * exercise with it. The type comes from the fragment at tap time, not from when the row
		 * was bound.
		 */
		private void startMeasure(MeasureType measureType) {
			MeasureConfig measureConfig = new MeasureConfig.Builder()
					.setMeasureId((String) titleView.getTag())
					.setMeasureType(measureType)
					.build();
			MeasureProvider.startExercise(getContext(), measureConfig);
		}

		/**
		 * Stores the id as the tag that startMeasure later reads.
		 */
		public void bind(ExamInfo examInfo) {
			titleView.setText(examInfo.getTitle());
			titleView.setTag(examInfo.getId());

		}
	}

	private class ExerciseAdapter extends RecyclerView.Adapter<ExerciseViewHolder> {
		private List<ExamInfo> items;

		public ExerciseAdapter(List<ExamInfo> items) {
			this.items = items;
		}

		public void setItems(List<ExamInfo> items) {
			this.items = items;
		}

		public List<ExamInfo> getItems() {
			return items;
		}

		public ExamInfo getItem(int index) {
			// Returns null when no list has been set; positions come from RecyclerView and stay
			// below getItemCount.
			return getItems() == null ? null : getItems().get(index);
		}

		public ExerciseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
			// Reuses the exam list's row layout, which must contain tv_item for the holder to find
			// its title view.
			return new ExerciseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hyee_list_item_exam_list, parent, false));
		}

		public void bindItemViewHolder(ExerciseViewHolder holder, int position) {
			holder.bind(getItem(position));
		}

		@Override
		public int getItemCount() {
			return getItems() == null ? 0 : getItems().size();
		}

		@Override
		public ExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createItemViewHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(ExerciseViewHolder holder, int position) {
			bindItemViewHolder(holder, position);
		}
	}


}
