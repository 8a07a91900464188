/*
 * Shows the resource list of the task held by CurrentTaskProvider. Cached rows come from a
 * DbBasicListLoader filtered to that task and the current user, and remote pages come from
 * getTaskResourceList. Each TaskResource is wrapped in a ResourceBase tagged "resource", and the
 * end marker is tagged "no_more"; the adapter turns these tags into item views. Setup in
 * afterCreate runs only when the current task and its detail info both exist; otherwise
 * currentStudyTaskInfo stays null and onResume does not reload.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource_Table;
import com.nd.hy.android.elearning.compulsory.view.base.BaseSlientLoadAndRefreshListFragment;
import com.nd.hy.android.elearning.compulsory.view.base.NoMoreItem;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.resource.ResourceBase;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.resource.TaskResourceItem;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicListLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.sp.views.adapter.item.AdapterItem;
import com.sp.views.adapter.recycler.CommonRecyclerAdapter;

import java.util.List;

import rx.Observable;

public class TaskDetailResourceListFrag extends BaseSlientLoadAndRefreshListFragment<ResourceBase, TaskResource> {
    /**
     * Loader id assigned once when the class loads; getStaticLoaderId hands it to the base list
     * fragment.
     */
    public static final int TASK_DETAIL_RESOURCE_LIST_LOADER_ID = genLoaderId();
    public static String TAG = TaskDetailResourceListFrag.class.getSimpleName();
    private StudyTaskInfo currentStudyTaskInfo;
    private TaskDetailInfo currentTaskDetailInfo;

    public static TaskDetailResourceListFrag newInstance() {

        Bundle args = new Bundle();
        TaskDetailResourceListFrag fragment = new TaskDetailResourceListFrag();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null here means afterCreate found no current task, and getRequestObservable and
        // genLoader both dereference this field.
        if (currentStudyTaskInfo == null) {
            return;
        }
        // Resets paging so the request after resume starts again at page 0.
        mPageIndex = 0;
        this.remoteData();
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // The fields are assigned before the setup calls because the loader and request methods
        // read currentStudyTaskInfo. Without a task or its detail info, nothing is set up at all.
        if (CurrentTaskProvider.INSTANCE.getCurrentTask() != null && CurrentTaskProvider.INSTANCE.getCurrentTask().getTaskDetailInfo() != null) {
            currentStudyTaskInfo = CurrentTaskProvider.INSTANCE.getCurrentTask();
            currentTaskDetailInfo = CurrentTaskProvider.INSTANCE.getCurrentTask().getTaskDetailInfo();

            setPageSize();
            initView();
            showLoading();
            initLocalData();
        }
    }

    @Override
    protected Observable<Integer> getRequestObservable(int mPageIndex, int mPageSize) {
        return getDataLayer().getApiService().getTaskResourceList(currentStudyTaskInfo.getTaskId(), mPageIndex, mPageSize);
    }

    @Override
    protected ResourceBase genNoMoreBaseData() {
        // The "no_more" tag must match the case in createItem that builds a NoMoreItem.
        return new ResourceBase("no_more", null);
    }

    @Override
    protected ResourceBase genBaseData(TaskResource data) {
        // The "resource" tag selects TaskResourceItem in createItem.
        return new ResourceBase("resource", data);
    }

    @Override
    protected CommonRecyclerAdapter getAdapter(List mDataBaseList) {
        return new CommonRecyclerAdapter(mDataBaseList) {
            @Override
            public Object getItemType(Object data) {
                return ((ResourceBase) data).getDataType();
            }

            @NonNull
            @Override
            public AdapterItem createItem(@NonNull Object type) {
                AdapterItem infoItem = null;

                // Maps the tags produced by genBaseData and genNoMoreBaseData to their item views.
                switch ((String) type) {
                    case "resource":
                        // TaskResourceItem is given the adapter itself.
                        infoItem = new TaskResourceItem(this);
                        break;
                    case "no_more":
                        infoItem = new NoMoreItem();
                        break;
                }
                return infoItem;
            }
        };
    }

    @Override
    protected LoaderManager.LoaderCallbacks genLoader() {
        ProviderCriteria providerCriteria = new ProviderCriteria();
        // Filters on both taskId and userId, so cached rows of another task or another signed-in
        // user are not shown.
        providerCriteria.addEq(TaskResource_Table.taskId.getNameAlias().nameRaw(), currentStudyTaskInfo.getTaskId()).addEq(TaskResource_Table.userId.getNameAlias().nameRaw(), UCManagerUtil.INSTANCE.getUserId());

        DbBasicListLoader<TaskResource> loader = new DbBasicListLoader(TaskResource.class, this);
        loader.setSelection(providerCriteria.getWhereClause(), providerCriteria.getWhereParams());
        return loader;
    }

    @Override
    protected int getStaticLoaderId() {
        return TASK_DETAIL_RESOURCE_LIST_LOADER_ID;
    }

    /**
     * Leaves the rows in the order the loader delivers them.
     */
    @Override
    protected void sortDataList(List datas) {

    }

    @Override
    public void onRefresh() {
        // Posts the task-detail refresh event before the base refresh runs, so listeners are told
        // on every pull to refresh.
        EventBus.postEvent("ele_f_refresh_taskdetail_item");
        super.onRefresh();
    }
}
