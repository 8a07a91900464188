/*
 * Lists the study logs of the task held by CurrentTaskProvider. Cached rows come from a loader
 * filtered by task and user, and remote pages come from getStudyLogList. onUpdate rebuilds the
 * adapter list: it removes the old rows, the no-more marker, the "title" header and the "finish"
 * footer, then adds the new rows back and puts the header in front when there is at least one row.
 * addHasMoreWhenNeeded may add the footer, which carries the week-finish flag of the last log. An
 * empty list shows a tip with a jump, and goEmptyJump opens the first cached task resource through
 * an AppFactory page address built from its channel.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.LinearLayoutManager;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog_Table;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource_Table;
import com.nd.hy.android.elearning.compulsory.view.base.BaseSlientLoadAndRefreshListFragment;
import com.nd.hy.android.elearning.compulsory.view.base.NoMoreItem;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.log.LogBase;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.log.TaskLogFinishItem;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.log.TaskLogItem;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.log.TaskLogTitleItem;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicListLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.smartcan.appfactory.AppFactory;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.sp.views.adapter.item.AdapterItem;
import com.sp.views.adapter.recycler.CommonRecyclerAdapter;

import java.util.List;

import rx.Observable;

public class TaskDetailStudyLogListFrag extends BaseSlientLoadAndRefreshListFragment<LogBase, StudyLog> {
    public static String TAG = TaskDetailStudyLogListFrag.class.getSimpleName();
    /**
     * Loader id assigned once when the class loads and returned by getStaticLoaderId.
     */
    public final static int TASK_DETAIL_LOG_LIST_LOADER_ID = genLoaderId();
    private static final String E_LEARNING_TRAIN_MAIN = "cmp://com.nd.hy.elearning/trainInfo";
    private static final String E_LEARNING_OTHER_MAIN = "cmp://com.nd.hy.elearning/courseInfo";
    private static final String E_LEARNING_MAIN = "cmp://com.nd.hy.elearning";
    /**
     * The header and footer are single instances kept in fields, so onUpdate can remove exactly
     * these objects before rebuilding the list.
     */
    private LogBase mDataBaseTitle = new LogBase("title", null);
    private LogBase mDataBaseIsWeekFinished = new LogBase("finish", null);
    private StudyTaskInfo currentStudyTaskInfo;
    private TaskDetailInfo currentTaskDetailInfo;
    /**
     * Set by goEmptyJump; the page opened is jumpCmp followed by cmpParams.
     */
    String cmpParams = "";
    String jumpCmp = "";

    public static TaskDetailStudyLogListFrag newInstance() {
        Bundle args = new Bundle();
        TaskDetailStudyLogListFrag fragment = new TaskDetailStudyLogListFrag();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null means afterCreate found no current task; the request and loader methods both
        // dereference this field.
        if (currentStudyTaskInfo == null) {
            return;
        }
        mPageIndex = 0;
        this.remoteData();
    }

    @Override
    protected void afterCreate(Bundle bundle) {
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
        // The two trailing arguments are always passed as empty strings here.
        return getDataLayer().getApiService().getStudyLogList(currentStudyTaskInfo.getTaskId(), mPageIndex, mPageSize, "", "");
    }

    @Override
    protected LogBase genNoMoreBaseData() {
        return new LogBase("no_more", null);
    }

    @Override
    protected LogBase genBaseData(StudyLog data) {
        return new LogBase("log", data);
    }

    @Override
    protected CommonRecyclerAdapter getAdapter(List mDataBaseList) {
        return new CommonRecyclerAdapter(mDataBaseList) {
            @Override
            public Object getItemType(Object data) {
                return ((LogBase) data).getDataType();
            }

            @NonNull
            @Override
            public AdapterItem createItem(@NonNull Object type) {
                AdapterItem infoItem = null;

                switch ((String) type) {
                    case "log":
                        infoItem = new TaskLogItem();
                        break;
                    case "title":
                        infoItem = new TaskLogTitleItem();
                        break;
                    case "finish":
                        infoItem = new TaskLogFinishItem();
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
        providerCriteria.addEq(StudyLog_Table.taskId.getNameAlias().nameRaw(), currentStudyTaskInfo.getTaskId()).addEq(StudyLog_Table.userId.getNameAlias().nameRaw(), UCManagerUtil.INSTANCE.getUserId());

        DbBasicListLoader<StudyLog> loader = new DbBasicListLoader(StudyLog.class, this);
        loader.setSelection(providerCriteria.getWhereClause(), providerCriteria.getWhereParams());
        return loader;
    }


    @Override
    public void onUpdate(List<StudyLog> datas) {
        if (datas != null) {
            loadFinished = true;
            sortDataList(datas);
            mDataList = datas;
            // Removes the previous rows, the marker, the header and the footer first, so repeated
            // updates do not pile up duplicates.
            mDataBaseList.removeAll(mDataBaseContentList);
            mDataBaseList.remove(dataHasNoMoreBase);
            mDataBaseList.remove(mDataBaseTitle);
            mDataBaseList.remove(mDataBaseIsWeekFinished);

            mDataBaseContentList.clear();

            for (StudyLog data : mDataList) {
                LogBase dataBase = genBaseData(data);
                mDataBaseContentList.add(dataBase);
            }
            mDataBaseList.addAll(mDataBaseContentList);

            // The header goes in only when there are rows. For example, 5 logs give [title,
            // log×5], and 0 logs give an empty list followed by the empty tip.
            if (mDataBaseContentList.size() > 0) {
                mDataBaseList.add(0, mDataBaseTitle);
            }
            mAdapter.setData(mDataBaseList);

            if (mDataList == null || mDataList.size() == 0) {
                // The empty tip for this fragment has a jump action, enabled by enableEmptyJump
                // and handled by goEmptyJump.
                showEmptyTip(false);
            } else {
                hideLoadingShowData();
                if (isEnableLoadMore()) {
                    addHasMoreWhenNeeded();
                }
            }

        }
    }

    @Override
    protected void addHasMoreWhenNeeded() {

        // Nothing to decorate without a view or rows.
        if (mRecyclerView == null || mDataBaseList == null || mDataBaseList.size() == 0) {
            return;
        }
        // The footer is considered only when more than three item views are attached.
        if (mRecyclerView.getChildCount() > 3) {
            // These three tests ask whether the list overflows or is scrolled: the last child is
            // missing, the last child ends below the view's bottom, or the first visible item is
            // not position 0.
            if (mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1) == null
                    || mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1).getBottom() > mRecyclerView.getHeight()
                    || ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() != 0) {
                // Adds the footer once every row is loaded, the last log is a week task and the
                // footer is not already last. For example, with totalCount 12, 12 rows loaded and
                // the last log a week task, the footer is appended.
                if (mDataBaseContentList.size() >= totalCount && mDataList.get(mDataList.size() - 1).isWeekTask() && mDataBaseList.get(mDataBaseList.size() - 1) != mDataBaseIsWeekFinished) {
                    // The footer's data is the last log's week-finish flag.
                    mDataBaseIsWeekFinished.setData(mDataList.get(mDataList.size() - 1).isWeekTaskFinish());
                    mDataBaseList.add(mDataBaseIsWeekFinished);
                    mAdapter.setData(mDataBaseList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    protected int getStaticLoaderId() {
        return TASK_DETAIL_LOG_LIST_LOADER_ID;
    }

    @Override
    protected void sortDataList(List datas) {

    }

    @Override
    protected boolean enableEmptyJump() {
        return true;
    }

    @Override
    protected int getEmptyStringId() {
        return R.string.ele_f_no_study_log;
    }

    @Override
    protected void goEmptyJump() {
        // Reads the cached resources of this task for the current user; only the first row is
        // used.
        List<TaskResource> taskResources = SQLite.select().from(TaskResource.class)
                .where(TaskResource_Table.taskId.is(currentStudyTaskInfo.getTaskId()))
                .andAll(TaskResource_Table.userId.is((UCManagerUtil.INSTANCE.getUserId()))).queryList();
        if (taskResources != null && taskResources.size() > 0) {
            TaskResource currentResource = taskResources.get(0);
            if (currentResource != null) {
                // Records channel and id joined by "_", e.g. channel "train" and id 42 give
                // "train_42".
                CurrentTaskProvider.INSTANCE.setChannelAndId(currentResource.getChannel() + "_" + currentResource.getResourceId());
                // For train, with id 42 and title "A&B", the query becomes
                // "?targetId=42&targetName=A%26B", appended to the trainInfo address.
                if (currentResource.getChannel().contentEquals("train")) {
                    // Title and id are percent-encoded, so characters such as '&' or '#' in a title
                    // keep their meaning.
                    cmpParams = String.format("?targetId=%1$s&targetName=%2$s", Uri.encode(String.valueOf(currentResource.getResourceId())), Uri.encode(currentResource.getTitle()));
                    jumpCmp = E_LEARNING_TRAIN_MAIN;
                } else if (currentResource.getChannel().contentEquals("job")) {
                    //job
                    cmpParams = "";
                    jumpCmp = "";
                } else if (currentResource.getChannel().contentEquals("other")) {
                    jumpCmp = E_LEARNING_OTHER_MAIN;
                    // The other channel also passes the encoded logo URL and a fixed targetType of
                    // 1, and goes to the courseInfo address.
                    cmpParams = String.format("?targetId=%1$s&targetName=%2$s&targetLogo=%3$s&targetType=%4$s", Uri.encode(String.valueOf(currentResource.getResourceId())), Uri.encode(currentResource.getTitle()), Uri.encode(currentResource.getLogoUrl()), 1);
                } else {
                    // Any other channel clears both parts.
                    cmpParams = "";
                    jumpCmp = "";
                }
                // For the job channel and unknown channels, the string passed here is empty.
                AppFactory.instance().goPage(getActivity(), jumpCmp + cmpParams);
                Ln.d("jump " + jumpCmp + cmpParams);
            }
        } else {
            // Without cached resources no page is opened; the case is only logged.
            Ln.d("task resource is empty");
        }
    }

    @Override
    public void onRefresh() {
        // Posts the task-detail refresh event before the base refresh runs.
        EventBus.postEvent("ele_f_refresh_taskdetail_item");
        super.onRefresh();
    }
}
