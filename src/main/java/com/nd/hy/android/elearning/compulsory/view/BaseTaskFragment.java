/*
 * Shows one tab of the user's study tasks as a recycler list. The rows come from the local
 * StudyTaskInfo table, filtered by this tab's type and the current user. Server pages are
 * requested through the data layer's getStudyTaskList. The base fragment drives loading and
 * refreshing and calls the hooks here to build the request, the loader, the row wrappers and the
 * adapter. A click on a task stores it in CurrentTaskProvider and then opens TaskDetailActivity.
 */
package com.nd.hy.android.elearning.compulsory.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo_Table;
import com.nd.hy.android.elearning.compulsory.view.base.BaseSlientLoadAndRefreshListFragment;
import com.nd.hy.android.elearning.compulsory.view.base.NoMoreItem;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.task.detail.TaskDetailActivity;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicListLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.sp.views.adapter.item.AdapterItem;
import com.sp.views.adapter.item.base.BaseAdapterItem;
import com.sp.views.adapter.recycler.CommonRecyclerAdapter;

import java.util.List;

import rx.Observable;

/**
 * The study tasks of one tab of the main page (today's, this week's, being learned, ended): the
 * user's tasks of that type from the local table, refreshed page by page from the server; a task
 * opens its detail.
 */
public class BaseTaskFragment extends BaseSlientLoadAndRefreshListFragment<BaseTaskFragment.TaskBase, StudyTaskInfo> {

    /**
     * Argument key under which newInstance stores the tab, and afterCreate reads it back.
     */
    private static final String KEY_TASK_TYPE = "task_type";

    /** The tabs, with the type the service lists their tasks by. */
    public enum TaskType {
        /**
         * Each value is both sent as the request type and matched against the stored TaskType
         * column, so the two must agree.
         */
        TODAYTASK(1), WEEKYTASK(2), LEARNINGTASK(3), ENDTASK(4);

        private final int value;

        TaskType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Each instance takes its own id from genLoaderId, so tabs shown side by side do not share one
     * loader.
     */
    private final int mLoaderId = genLoaderId();
    private TaskType mTaskType;

    public static BaseTaskFragment newInstance(TaskType taskType) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_TASK_TYPE, taskType);
        BaseTaskFragment fragment = new BaseTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Set before the base afterCreate runs, so whatever the base starts there already has the
        // tab type; a fragment made without newInstance has no argument and fails here.
        mTaskType = (TaskType) getArguments().getSerializable(KEY_TASK_TYPE);
        super.afterCreate(savedInstanceState);
    }

    @Override
    protected Observable<Integer> getRequestObservable(int pageIndex, int pageSize) {
        // Uses the tab's int value with the page asked for by the base class.
        return getDataLayer().getApiService().getStudyTaskList(mTaskType.getValue(), pageIndex, pageSize, true);
    }

    /**
     * Left empty so rows keep the order the loader returns them in.
     */
    @Override
    protected void sortDataList(List<StudyTaskInfo> data) {
    }

    @Override
    protected TaskBase genBaseData(StudyTaskInfo data) {
        // Wraps each task as a TASK row for the adapter.
        return new TaskBase(TaskBase.TASK, data);
    }

    @Override
    protected TaskBase genNoMoreBaseData() {
        // The no-more row carries no task, so code that handles it must not read data.
        return new TaskBase(TaskBase.NO_MORE, null);
    }

    @Override
    protected LoaderManager.LoaderCallbacks genLoader() {
        // Filters on both the tab type and the current user id, so cached tasks of another tab or
        // another signed-in user do not show.
        ProviderCriteria criteria = new ProviderCriteria()
                .addEq(StudyTaskInfo_Table.TaskType.getNameAlias().nameRaw(), mTaskType.getValue())
                .addEq(StudyTaskInfo_Table.userId.getNameAlias().nameRaw(), UCManagerUtil.INSTANCE.getUserId());
        // The loader reads StudyTaskInfo rows and reports back to this fragment.
        DbBasicListLoader<StudyTaskInfo> loader = new DbBasicListLoader<>(StudyTaskInfo.class, this);
        // The where clause and its parameters come from the same criteria, so they stay paired.
        loader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        return loader;
    }

    @Override
    protected int getStaticLoaderId() {
        return mLoaderId;
    }

    @Override
    protected CommonRecyclerAdapter<TaskBase> getAdapter(List<TaskBase> data) {
        return new CommonRecyclerAdapter<TaskBase>(data) {
            @Override
            public Object getItemType(TaskBase item) {
                // Rows are split by their dataType string.
                return item.dataType;
            }

            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                // The constant is on the left, so a null type does not throw and falls to
                // NoMoreItem; every type other than TASK does the same.
                if (TaskBase.TASK.equals(type)) {
                    return new TaskItem();
                }
                return new NoMoreItem();
            }
        };
    }

    /** A row of the list: a task, or the no-more mark. */
    public static class TaskBase {
        static final String TASK = "task";
        static final String NO_MORE = "no_more";

        /**
         * Both fields are final and set only in the constructor, so a row never changes its kind
         * or task.
         */
        final String dataType;
        final StudyTaskInfo data;

        TaskBase(String dataType, StudyTaskInfo data) {
            this.dataType = dataType;
            this.data = data;
        }
    }

    /** A task's title and how far the user is through it; a click opens the task's detail. */
    static class TaskItem extends BaseAdapterItem<TaskBase> implements View.OnClickListener {

        private TextView mTvTitle;
        private TextView mTvProgress;
        private View mRoot;
        private StudyTaskInfo mTask;

        @Override
        public int getLayoutResId() {
            return R.layout.ele_f_list_item_task;
        }

        @Override
        public void onBindViews(View view) {
            mRoot = view;
            // Views are looked up directly by id in the row's own view.
            mTvTitle = (TextView) getViewWithoutButterKnife(view, R.id.tv_task_title);
            mTvProgress = (TextView) getViewWithoutButterKnife(view, R.id.tv_task_progress);
        }

        @Override
        public void onSetViews() {
            // The whole row is the click target.
            mRoot.setOnClickListener(this);
        }

        @Override
        public void onUpdateViews(TaskBase model, int position) {
            mTask = model.data;
            // A task without detail info shows an empty title; the next line truncates the
            // percent, so 0.456 gives 45%, not 46%.
            mTvTitle.setText(mTask.getTaskDetailInfo() == null ? "" : mTask.getTaskDetailInfo().getTitle());
            // the service gives the finished part as a fraction (0 to 1)
            mTvProgress.setText((int) (mTask.getFinishPercent() * 100) + "%");
        }

        @Override
        public void onClick(View v) {
            // Cleared first so nothing from a task opened earlier stays; the id and the task are
            // then set before the activity starts, so both are in place when it opens.
            CurrentTaskProvider.INSTANCE.clear();
            CurrentTaskProvider.INSTANCE.setCurrentTaskId(mTask.getTaskId());
            CurrentTaskProvider.INSTANCE.setCurrentTask(mTask);
            v.getContext().startActivity(new Intent(v.getContext(), TaskDetailActivity.class));
        }
    }
}
