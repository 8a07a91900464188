/*
 * Shows a course catalog as a flat list of catalog headers and resources, lets the user tick
 * resources and queue them for download, and mirrors live download state onto the rows.
 * startActivity packs the course info, catalog and policy into serializable extras, which are
 * restored into the annotated fields. afterCreate binds the views, flattens the catalog into the
 * adapter and wires the select-all and download buttons, and updateDownloadCount keeps both button
 * labels in step with the selection. onResume registers for download events and rebuilds the
 * shared ResourceStatusProvider cache from stored tasks; onPause unregisters, cancels pending task
 * queries and destroys the adapter.
 */
package com.nd.hy.android.platform.course.core.views.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.platform.course.core.R;
import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.views.base.BaseToolbarActivity;
import com.nd.hy.android.platform.course.core.views.common.CatalogListItem;
import com.nd.hy.android.platform.course.core.views.common.ItemType;
import com.nd.hy.android.platform.course.core.views.content.status.ResDownloadStatus;
import com.nd.hy.android.platform.course.core.views.content.status.ResourceStatusProvider;
import com.nd.hy.android.platform.course.core.views.widget.RecyclerViewDivider;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.message.DownloadEventReceiver;
import com.nd.sdp.ele.android.download.core.message.OnDownloadEventCallback;
import com.nd.sdp.ele.android.download.core.service.EventDispatcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * 课程下载界面
 */
public class CourseDownloadActivity extends BaseToolbarActivity implements OnDownloadEventCallback {

    Button mBtnDownload;
    Button mBtnSelectAll;
    Toolbar mToolbar;
    RecyclerView mRvCourseContent;
    /**
     * Pending task queries from getDownloadTask. The set stays null until addSubscription first
     * runs, and onPause unsubscribes and clears it.
     */
    Set<Subscription> mSubscriptions;
    DownloadListAdapter mDownloadListAdapter;

    /**
     * Non-null only between registerDownloadEvent and unregisterDownloadEvent, so the null checks
     * stop a second registration on repeated onResume calls.
     */
    DownloadEventReceiver mDownloadEventReceiver;

    static final String EK_COURSE_INFO = "courseInfo";
    static final String EK_CATALOG = "catalog";
    static final String EK_DOWNLOAD_POLICY = "download_policy";

    /**
     * Read back under the key startActivity stores it with.
     */
    @Restore(EK_COURSE_INFO)
    PlatformCourseInfo mCourseInfo;
    @Restore(EK_CATALOG)
    PlatformCatalog mCatalog;
    @Restore(EK_DOWNLOAD_POLICY)
    SimpleCourseDownloadPolicy mCourseDownloadPolicy;
    
    /**
     * Launches this exact class with a freshly built default policy.
     */
    public static void startActivity(Context context, PlatformCourseInfo courseInfo, PlatformCatalog catalog) {
        startActivity(CourseDownloadActivity.class, context, courseInfo, catalog, new SimpleCourseDownloadPolicy());
    }

    /**
     * Taking the class lets a subclass be launched with the same three extras.
     */
    public static void startActivity(Class<? extends CourseDownloadActivity> cls, Context context, PlatformCourseInfo courseInfo, PlatformCatalog catalog, SimpleCourseDownloadPolicy policy) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EK_COURSE_INFO, courseInfo);
        bundle.putSerializable(EK_CATALOG, catalog);
        bundle.putSerializable(EK_DOWNLOAD_POLICY, policy);
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_cs_activity_course_download;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mToolbar        = (Toolbar) findViewById(R.id.tb_common);
        mRvCourseContent= (RecyclerView) findViewById(R.id.rv_download_res);
        mBtnSelectAll   = (Button) findViewById(R.id.btn_select_all);
        mBtnDownload    = (Button) findViewById(R.id.btn_download);
        setToolbar();
        setupRecyclerView();
        setupOperationContainer();
    }

    /**
     * 将数目转换为列表
     */
    @SuppressWarnings("unchecked")
    private List<CatalogListItem<?>> convertToCatalogItem(PlatformCatalog catalog, int level) {
        // Flattens depth first. Level 0 is the root and gets no header row. Each deeper catalog
        // adds a header typed by ItemType.valueOfLevel(level), then its own resources, then its
        // children's rows. Example: a root with resources r1 and r2 and a child c1 holding r3
        // gives [r1 (first), r2 (last), c1 header, r3 (first and last)]. A null catalog gives an
        // empty list.
        List<CatalogListItem<?>> retData = new ArrayList<>();

        if (null != catalog) {
            if (level > 0) {
                retData.add(new CatalogListItem(ItemType.valueOfLevel(level), catalog, catalog.getTitle()));
            }
            List<PlatformResource> resources = catalog.getResources();
            if (null != resources) {
                List<CatalogListItem<?>> temp = new ArrayList<>();
                for (PlatformResource resource : resources) {
                    temp.add(new CatalogListItem(ItemType.RESOURCE, resource, resource.getTitle()));
                }
                // The first and last flags mark the edges of each catalog's resource group, and a
                // lone resource gets both. The emptiness check keeps get(0) from failing on an
                // empty group.
                if (!temp.isEmpty()) {
                    temp.get(0).setFirstChild(true);
                    temp.get(temp.size() - 1).setLastChild(true);
                }
                retData.addAll(temp);
            }
            List<PlatformCatalog> catalogs = catalog.getChildren();
            if (null != catalogs) {
            	for (PlatformCatalog item : catalogs) {
            		List<CatalogListItem<?>> temp = convertToCatalogItem(item, level + 1);
                    retData.addAll(temp);
            	}
            }
        }
        return retData;
    }

    private void setToolbar() {
        // The toolbar becomes the action bar only when none exists yet. The calls below assume
        // getSupportActionBar then returns non-null.
        if(getSupportActionBar() == null)
            setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ele_cs_ic_close_selector);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void setupRecyclerView() {
        mDownloadListAdapter = new DownloadListAdapter(convertToCatalogItem(mCatalog, 0), mCourseDownloadPolicy);
        // Only onCheckedChanged acts here. After each tick it recounts the adapter's current
        // selection instead of tracking increments, so the count cannot drift.
        mDownloadListAdapter.setOnResourceCheckedBridge(new SimpleCourseDownloadPolicy.OnResourceCheckedBridge() {

            @Override
            public boolean isResourceChecked(PlatformResource resource) {
                return false;
            }

            @Override
            public boolean isCheckBoxEnabled(PlatformResource resource) {
                return false;
            }

            @Override
            public void onCheckedChanged(PlatformResource resource, boolean isChecked) {
                updateDownloadCount(mDownloadListAdapter.getSelectResources().size());
            }
        });
        mRvCourseContent.setLayoutManager(new LinearLayoutManager(this));
        mRvCourseContent.addItemDecoration(new RecyclerViewDivider(this, 0,
                1, getResources().getColor(R.color.ele_cs_divider)));
        mRvCourseContent.setAdapter(mDownloadListAdapter);
    }

    private void setupOperationContainer() {
        
        mBtnSelectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts as a toggle. For example, if 3 of 5 are selected, selectAll runs and the
                // count becomes 5; if 5 of 5 are selected, everything is cleared and the count
                // becomes 0. Only the select path fires the analytics event.
                if(mDownloadListAdapter.getSelectResources().size() == mDownloadListAdapter.getResourceTotalCount()) {
                    mDownloadListAdapter.unSelectAll();
                    updateDownloadCount(0);
                } else {
                	onAnalyticsEvent("onEventValue", "ele2_course_ldselectall");
                    mDownloadListAdapter.selectAll();
                    updateDownloadCount(mDownloadListAdapter.getSelectResources().size());
                }
            }
        });
        // Shows a count of 0 first. The next line then sets the enabled state from the adapter's
        // real selection, which can differ from the zero just shown.
        updateDownloadCount(0);
        mBtnDownload.setEnabled(!mDownloadListAdapter.getSelectResources().isEmpty());
        mBtnDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final List<PlatformResource> selectResources = mDownloadListAdapter.getSelectResources();
                if (!selectResources.isEmpty()) {
                    // The pairs are built from selectResources before unSelectAll runs further
                    // down, so the selection is fully read before it is cleared.
                    mDownloadListAdapter.addResourcesCache(selectResources);
                    final List<Pair<PlatformCourseInfo, PlatformResource>> courseResourcePairs = new ArrayList<>();
                    for (PlatformResource data : selectResources) {
                        courseResourcePairs.add(new Pair<>(mCourseInfo, data));
                    }
                    // DownloadHelper.download runs on a new thread, off the main thread. This
                    // subscription is not added to mSubscriptions, so onPause does not cancel it.
                    Observable.just(courseResourcePairs).observeOn(Schedulers.newThread()).subscribe(new Action1<List<Pair<PlatformCourseInfo, PlatformResource>>>() {
                        @Override
                        public void call(List<Pair<PlatformCourseInfo, PlatformResource>> courseResourcePairs) {
                            DownloadHelper.download(courseResourcePairs, null);
                        }
                    });

                    mDownloadListAdapter.unSelectAll();
                    updateDownloadCount(0);
                    onAnalyticsEvent("onEventValue","ele2_course_download");
                }
            }
        });
    }

    /**
     * 更新下载数目
     */
    private void updateDownloadCount(int downloadCount) {
        // The download button is enabled only for a nonzero count. The select-all label switches
        // to unselect only when the count is nonzero and equals the total. For example, with a
        // total of 4, a count of 4 shows unselect and a count of 3 shows select all.
        mBtnDownload.setText(String.format(getString(R.string.ele_cs_download), downloadCount));
        mBtnDownload.setEnabled(0 != downloadCount);
        mBtnSelectAll.setText((0 == downloadCount || downloadCount != mDownloadListAdapter.getResourceTotalCount()) ? R.string.ele_cs_dl_select_all : R.string.ele_cs_dl_unselect_all);
    }

    private void registerDownloadEvent() {
        if(null == mDownloadEventReceiver) {
            // Events for this receiver arrive through onDownloadEvent, because this activity is
            // the callback.
            mDownloadEventReceiver = new DownloadEventReceiver(this, 1000L);
            mDownloadEventReceiver.registerDownloadEvent(this);
        }
    }

    private void unregisterDownloadEvent() {
        if(null != mDownloadEventReceiver) {
            mDownloadEventReceiver.unregisterDownloadEvent(this);
            mDownloadEventReceiver = null;
        }
    }
    
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before the rebuild means that events arriving during the query write their
        // statuses first. applyCacheResult only fills entries that are absent, so those newer
        // statuses are not overwritten by the stored snapshot.
        registerDownloadEvent();
        refreshDownloadCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterDownloadEvent();
        // Cancelling the pending queries here stops their callbacks from touching the adapter
        // after destroy.
        if (mSubscriptions != null) {
            for (Subscription subscription : mSubscriptions) {
                subscription.unsubscribe();
            }
            mSubscriptions.clear();
        }
        mDownloadListAdapter.destroy();
    }

    void refreshDownloadCache() {
        // The status cache is a process-wide singleton, so it is emptied before being rebuilt for
        // this screen.
        ResourceStatusProvider.INSTANCE.clearAll();

        // defer delays building the pairs and the DownloadHelper.getDownloadTask lookup until
        // subscription, so they run on the schedulers chosen by applyIoSchedulers rather than on
        // the calling main thread.
        Observable.defer(new Func0<Observable<Pair<List<Pair<ResourceType, String>>, List<DownloadTask>>>>() {
            @Override
            public Observable<Pair<List<Pair<ResourceType, String>>, List<DownloadTask>>> call() {
                return buildCacheObservable();
            }

            private Observable<Pair<List<Pair<ResourceType, String>>, List<DownloadTask>>> buildCacheObservable() {
                Observable<Pair<List<Pair<ResourceType, String>>, List<DownloadTask>>> result;
                if (mDownloadListAdapter.getData() != null && !mDownloadListAdapter.getData().isEmpty()) {
                    List<Pair<ResourceType, String>> resourceTypeUuidPairs = new ArrayList<>();
                    List<CatalogListItem<?>> data = mDownloadListAdapter.getData();

                    for (int i = 0; i < data.size(); i++) {
                        Object itemData = data.get(i).getData();
                        // Only video and document resources with a uuid are collected. Catalog
                        // header rows and other resource types are skipped.
                        if (itemData instanceof PlatformResource && ((PlatformResource) itemData).getUuid() != null
                                && (((PlatformResource) itemData).getType() == ResourceType.VIDEO || ((PlatformResource) itemData).getType() == ResourceType.DOCUMENT)) {
                            resourceTypeUuidPairs.add(new Pair<>(((PlatformResource) itemData).getType(), ((PlatformResource) itemData).getUuid()));
                        }
                    }
                    result = Observable.just
                            (new Pair<List<Pair<ResourceType, String>>, List<DownloadTask>>
                                    (resourceTypeUuidPairs
                                            , DownloadHelper.getDownloadTask(resourceTypeUuidPairs)));
                } else {
                    // An empty adapter emits null, which applyCacheResult treats as nothing to
                    // apply.
                    result = Observable.just(null);
                }

                return result;
            }
        }).compose(this.<Pair<List<Pair<ResourceType, String>>, List<DownloadTask>>>applyIoSchedulers())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<List<Pair<ResourceType, String>>, List<DownloadTask>>>() {
            @Override
            public void call(Pair<List<Pair<ResourceType, String>>, List<DownloadTask>> result) {
                applyCacheResult(result);
            }

            // 全部放在同一个线程, 不需要锁
            private void applyCacheResult(Pair<List<Pair<ResourceType, String>>, List<DownloadTask>> result) {
                if (result != null) {
                    if (result.first != null) {
                        // First pass: every collected resource without a cached status gets an
                        // empty placeholder entry.
                        for (Pair<ResourceType, String> tmp : result.first) {
                            if (!ResourceStatusProvider.INSTANCE.containsDownloadStatus(tmp.first, tmp.second)) {
                                ResourceStatusProvider.INSTANCE.putEmptyDownloadStatus(tmp.first, tmp.second);
                            }
                        }
                    }

                    if (result.second != null) {
                        // Second pass: each stored task adds its status only when no entry exists
                        // yet for its task id, so statuses already written by events take
                        // precedence.
                        for (DownloadTask downloadTask : result.second) {
                            if (ResourceStatusProvider.INSTANCE.getDownloadStatus(downloadTask.getTaskId()) == null) {
                                ResourceStatusProvider.INSTANCE.putDownloadStatus(downloadTask.getTaskId(), downloadTask.getDescription(),
                                        new ResDownloadStatus(downloadTask.getStatus(), downloadTask.getProgress(), downloadTask.getFileSize()));
                            }
                        }
                        Log.d("CourseDownload", "cache size = " + result.second.size());
                    }
                    // The list is refreshed once, after both passes.
                    mDownloadListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onDownloadEvent(Bundle bundle) {
        // 由“下载流程事件”导致的状态变迁
        if (EventDispatcher.isSpeed(bundle)) {
            // Speed events are dropped without any cache or view update.
            return;
        }
        // For an added task, the task is queried, its full status is stored, and its row is
        // refreshed by both task id and description.
        if (EventDispatcher.isAdd(bundle)) {
            final long taskId = EventDispatcher.getTaskId(bundle);
            getDownloadTask(taskId, new Action1<DownloadTask>() {
                @Override
                public void call(DownloadTask downloadTask) {
                    handleAddedTask(downloadTask);
                }

                public void handleAddedTask(DownloadTask downloadTask) {
                    updateDownloadStatus(downloadTask);
                    mDownloadListAdapter.updateDownloadViewHolder(taskId, downloadTask.getDescription());
                }
            });
        } else if (EventDispatcher.isDeleted(bundle)) {
            final long taskId = EventDispatcher.getTaskId(bundle);
            getDownloadTask(taskId, new Action1<DownloadTask>() {
                @Override
                public void call(DownloadTask downloadTask) {
                    handleDeletedTask(downloadTask);
                }

                public void handleDeletedTask(DownloadTask downloadTask) {
                    // A null query result leaves both the cache and the row untouched.
                    if (downloadTask == null) {
                        return;
                    }
                    ResourceStatusProvider.INSTANCE.removeDownloadStatus(taskId, downloadTask.getDescription());
                    mDownloadListAdapter.updateDownloadViewHolder(taskId, downloadTask.getDescription());
                }
            });
        } else if (EventDispatcher.isProgress(bundle) || EventDispatcher.isStart(bundle) ||
                EventDispatcher.isPrepared(bundle)) {
            final long taskId = EventDispatcher.getTaskId(bundle);
            ResDownloadStatus status = ResourceStatusProvider.INSTANCE.getDownloadStatus(taskId);
            // Fast path: when the cached status is already downloading, progress fields are
            // patched in place without a database query per tick. An unknown task or a different
            // state goes through a query instead.
            if (status == null || status.getStatus() != DownloadStatus.STATUS_DOWNLOADING) {
                getDownloadTask(taskId, new Action1<DownloadTask>() {
                    @Override
                    public void call(DownloadTask downloadTask) {
                        handleProgressTask(downloadTask);
                    }

                    public void handleProgressTask(DownloadTask downloadTask) {
                        updateDownloadStatus(downloadTask);
                        mDownloadListAdapter.updateDownloadViewHolder(taskId);
                    }
                });
            } else {
                status.setFileSize(EventDispatcher.getTaskFileSize(bundle));
                // A negative progress value is clamped, so -1 becomes 0.
                status.setProgress(Math.max(0, EventDispatcher.getTaskProgress(bundle)));
                mDownloadListAdapter.updateDownloadViewHolder(taskId);
            }

        } else {
            // Every remaining event kind re-reads the task and overwrites its cached status.
            final long taskId = EventDispatcher.getTaskId(bundle);

            getDownloadTask(taskId, new Action1<DownloadTask>() {
                @Override
                public void call(DownloadTask downloadTask) {
                    handleOtherTask(downloadTask);
                }

                public void handleOtherTask(DownloadTask downloadTask) {
                    updateDownloadStatus(downloadTask);
                    mDownloadListAdapter.updateDownloadViewHolder(taskId);
                }
            });
        }
    }

    /**
     * Unlike applyCacheResult, this overwrites any existing entry for the task. A null task is
     * ignored.
     */
    private void updateDownloadStatus(DownloadTask downloadTask) {
        if (downloadTask != null) {
            ResourceStatusProvider.INSTANCE.putDownloadStatus(downloadTask.getTaskId(), downloadTask.getDescription(),
                    new ResDownloadStatus(downloadTask.getStatus(), downloadTask.getProgress(), downloadTask.getFileSize()));
        }
    }

    /**
     * The DownloadManager lookup runs on the io scheduler and the action is delivered on the main
     * thread. The subscription is tracked so onPause can cancel it.
     */
    void getDownloadTask(final long taskId, Action1<DownloadTask> action) {
        addSubscription(Observable.defer(new Func0<Observable<DownloadTask>>() {
            @Override
            public Observable<DownloadTask> call() {
                return queryTaskObservable();
            }

            private Observable<DownloadTask> queryTaskObservable() {
                return Observable.just(DownloadManager.getInstance().getDownloadTask(taskId));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(action));
    }

    /**
     * 防止内存泄漏
     * @param subscription
     */
    public void addSubscription(Subscription subscription) {
        // Created lazily. Finished subscriptions are pruned before each add, so frequent
        // progress-driven queries do not make the set grow without bound.
        if (mSubscriptions == null) {
            mSubscriptions = new HashSet<>();
        }
        Iterator<Subscription> iterator = mSubscriptions.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isUnsubscribed()) {
                iterator.remove();
            }
        }
        mSubscriptions.add(subscription);
    }
}
