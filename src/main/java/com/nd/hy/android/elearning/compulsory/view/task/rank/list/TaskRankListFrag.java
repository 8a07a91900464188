/*
 * Shows a paged ranking list in one of two modes, chosen by the hosting activity's intent: the
 * ranking of one task, or an all-task ranking described by a RankChangeinfo extra. afterCreate
 * fixes the mode and its inputs, and the other overrides then read them. getRequestObservable asks
 * the API for a page, genLoader builds a database query over stored TaskRank rows, and
 * getStaticLoaderId picks the loader id field for the mode. sortDataList orders rows by rank
 * number. Each row is wrapped in a RankBase whose string tag ("rank", "no_more", "loading_more")
 * selects the adapter item view.
 */
package com.nd.hy.android.elearning.compulsory.view.task.rank.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.RankChangeinfo;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank_Table;
import com.nd.hy.android.elearning.compulsory.initial.Config;
import com.nd.hy.android.elearning.compulsory.view.base.BaseSlientLoadAndRefreshListFragmentV2;
import com.nd.hy.android.elearning.compulsory.view.base.LoadingMoreItem;
import com.nd.hy.android.elearning.compulsory.view.base.NoMoreItem;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.task.rank.list.item.RankBase;
import com.nd.hy.android.elearning.compulsory.view.task.rank.list.item.RankItem;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicListLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.sp.views.adapter.item.AdapterItem;
import com.sp.views.adapter.recycler.MultiTypeAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;

/**
 * List entries are RankBase wrappers, while the rows fetched from the API and loaded from the
 * database are TaskRank.
 */
public class TaskRankListFrag extends BaseSlientLoadAndRefreshListFragmentV2<RankBase, TaskRank> {
    public final static String TAG = "TaskRankListFrag";

    /**
     * Set only in all-task mode and null otherwise; its rank change type and rank type drive both
     * the API request and the database filter.
     */
    private RankChangeinfo allTaskRankChangeInfo;
    /**
     * Set only in single-task mode and null otherwise; its task id drives both the API request and
     * the database filter.
     */
    private StudyTaskInfo currentTaskInfo;

    private boolean isSingleTaskRank;

    /**
     * There is one loader id per mode, and getStaticLoaderId returns the one that matches
     * isSingleTaskRank.
     */
    public static final int TASK_RANK_ALL_LIST_LOADER_ID = genLoaderId();
    public static final int TASK_RANK_SINGLE_LIST_LOADER_ID = genLoaderId();


    /**
     * The arguments are an empty Bundle, because afterCreate reads the mode from the activity
     * intent rather than from the arguments.
     */
    public static TaskRankListFrag newInstance() {
        TaskRankListFrag fragment = new TaskRankListFrag();
        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Bundle.getBoolean returns false for a missing key, so an intent without
        // "is_single_task_rank" selects the all-task mode.
        isSingleTaskRank =
                getActivity()
                        .getIntent()
                        .getExtras()
                        .getBoolean("is_single_task_rank");
        if (!isSingleTaskRank) {
            currentTaskInfo = null;
            allTaskRankChangeInfo =
                    (RankChangeinfo) getActivity()
                            .getIntent()
                            .getExtras()
                            .getSerializable("all_task_rank_change_info");
        } else {
            // Single-task mode takes its task from CurrentTaskProvider, not from the intent.
            currentTaskInfo = CurrentTaskProvider.INSTANCE.getCurrentTask();
            allTaskRankChangeInfo = null;
        }

        // The mode fields are set before the base setup runs, so any override it calls reads them
        // already filled in.
        super.afterCreate(savedInstanceState);
    }

    @Override
    protected void setPageSize() {
        mPageSize = 100;
    }

    @Override
    protected Observable<Integer> getRequestObservable(int requestPage, int requestPageSize) {
        // Single mode requests by task id, and all mode by the RankChangeinfo's rank change type
        // and rank type; both pass the page and page size through unchanged.
        return isSingleTaskRank
                ? getDataLayer().getApiService()
                    .getSingleTaskRankList(currentTaskInfo.getTaskId(), requestPage, requestPageSize)
                : getDataLayer().getApiService()
                    .getAllTaskRankList(
                            allTaskRankChangeInfo.getRankChangeType(),
                            allTaskRankChangeInfo.getRankType(),
                            requestPage,
                            requestPageSize);
    }

    @Override
    protected RankBase genNoMoreBaseData() {
        // The tag strings used here and in the next two methods must match the cases in createItem
        // below, or no item view is built for them.
        return new RankBase<>("no_more", null);
    }

    @Override
    protected RankBase genBaseData(TaskRank taskRank) {
        return new RankBase<>("rank", taskRank);
    }

    @Override
    protected RankBase genLoadingMoreData() {
        return new RankBase<>("loading_more", null);
    }

    @Override
    protected MultiTypeAdapter<RankBase> getAdapter(final List<RankBase> mDataBaseList) {
        return new MultiTypeAdapter<RankBase>(mDataBaseList) {
            @Override
            @NonNull
            public AdapterItem createItem(Object o) {
                AdapterItem item = null;

                // The tag comes from getItemType, which returns the entry's RankBase data type.
                switch ((String) o) {
                    case "rank":

                        item = new RankItem(this, isSingleTaskRank);
                        break;
                    case "no_more":
                        item = new NoMoreItem();
                        break;
                    case "loading_more":
                        item = new LoadingMoreItem();
                        break;
                }


                return item;
            }

            @Override
            public Object getItemType(RankBase item) {
                return item.getDataType();
            }
        };
    }

    @Override
    protected LoaderManager.LoaderCallbacks genLoader() {

        // The criteria select the rows to show from the local TaskRank table.
        ProviderCriteria providerCriteria = new ProviderCriteria();

        if (isSingleTaskRank) {
            // In single mode the query keeps rows for the current project and login user and
            // matches taskId to this task with addLike. Both dateType and rankType must be -1.
            // isSelf must be false, so the user's own row, which TaskRankListMainFrag loads
            // separately, is left out.
            providerCriteria
                    .addEq(TaskRank_Table.projectId.getNameAlias().nameRaw(), Config.getProjectId())
                    .addEq(TaskRank_Table.loginUserId.getNameAlias().nameRaw(), UCManagerUtil.INSTANCE.getUserId())
                    .addLike(TaskRank_Table.taskId.getNameAlias().nameRaw(), currentTaskInfo.getTaskId())
                    .addEq(TaskRank_Table.dateType.getNameAlias().nameRaw(), -1)
                    .addEq(TaskRank_Table.rankType.getNameAlias().nameRaw(), -1)
                    .addEq(TaskRank_Table.isSelf.getNameAlias().nameRaw(), false);
        } else {
            // In all mode taskId is matched to "-1", dateType to the rank change type and rankType
            // to the rank type. There is no isSelf filter here.
            providerCriteria
                    .addEq(TaskRank_Table.projectId.getNameAlias().nameRaw(), Config.getProjectId())
                    .addEq(TaskRank_Table.loginUserId.getNameAlias().nameRaw(), UCManagerUtil.INSTANCE.getUserId())
                    .addLike(TaskRank_Table.taskId.getNameAlias().nameRaw(), "-1")
                    .addEq(TaskRank_Table.dateType.getNameAlias().nameRaw(), allTaskRankChangeInfo.getRankChangeType())
                    .addEq(TaskRank_Table.rankType.getNameAlias().nameRaw(), allTaskRankChangeInfo.getRankType());
        }

        // This fragment is passed to the loader as its listener, and the criteria become its where
        // clause and parameters.
        DbBasicListLoader<TaskRank> resourceCompulsoryLoader = new DbBasicListLoader<>(TaskRank.class, this);
        resourceCompulsoryLoader.setSelection(providerCriteria.getWhereClause(), providerCriteria.getWhereParams());
        return resourceCompulsoryLoader;
    }

    @Override
    protected int getStaticLoaderId() {
        return isSingleTaskRank ? TASK_RANK_SINGLE_LIST_LOADER_ID : TASK_RANK_ALL_LIST_LOADER_ID;
    }

    @Override
    public void onUpdate(final List<TaskRank> taskRanks) {
        super.onUpdate(taskRanks);
    }

    @Override
    protected void sortDataList(final List<TaskRank> taskRanks) {
        // Lets the header show the update time of the loaded ranking
        if (taskRanks.size()>0){
            // The event carries the first row in loaded order, taken before the sort below.
            // TaskRankListMainFrag.showUpdateTime receives it. Nothing is posted for an empty
            // list.
            EventBus.postEvent("ele_f_rank_list_updated", taskRanks.get(0));
        }
        // Sorts in place by ascending rank number, so ranks 3, 1, 2 become 1, 2, 3. Equal ranks
        // compare as 0, and because Collections.sort is stable they keep their loaded order.
        Collections.sort(taskRanks, new Comparator<TaskRank>() {
            @Override
            public int compare(TaskRank lhs, TaskRank rhs) {
                if (lhs.getRankNum() == rhs.getRankNum()) {
                    return 0;
                }
                return (lhs.getRankNum() < rhs.getRankNum() ? -1 : 1);
            }
        });
    }

    @Override
    protected int getEmptyStringId() {
        return R.string.ele_f_no_rank_data;
    }

}
