/*
 * Shows a course's catalog tree as a flat, optionally collapsible list of chapter headers and
 * resources, and keeps it current. The catalog starts from arguments built by buildTabItem, then
 * comes from the data manager in two ways: a one-shot request (on first create, pull-to-refresh or
 * the exported RequestCatalog call) and a long-lived bind subscription. Both paths end in
 * onCatalogUpdate or onCatalogError, which rebuild the adapter and update the spinner and empty
 * view. Download state is cached in ResourceStatusProvider: it is rebuilt on each resume and
 * patched by completed-download events received between onResume and onPause. Event-bus receivers
 * and MethodBridge exports let other screens move to the next resource, scroll the list or read
 * the current catalog.
 */
package com.nd.hy.android.platform.course.core.views.content;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bridge.ann.ExportMethod;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.lifecycle.FragmentEvent;
import com.nd.hy.android.hermes.frame.lifecycle.RxLifecycle;
import com.nd.hy.android.hermes.frame.rx.SchedulersCompat;
import com.nd.hy.android.platform.course.core.R;
import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.platform.course.core.expand.listener.OnPlatformDataListener;
import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.views.CourseStudyActivity;
import com.nd.hy.android.platform.course.core.views.base.BaseCourseFragment;
import com.nd.hy.android.platform.course.core.views.common.CatalogListItem;
import com.nd.hy.android.platform.course.core.views.common.ICourseStudyPolicy;
import com.nd.hy.android.platform.course.core.views.common.ItemType;
import com.nd.hy.android.platform.course.core.views.common.StudyEvents;
import com.nd.hy.android.platform.course.core.views.common.StudyTabItem;
import com.nd.hy.android.platform.course.core.views.content.status.ResDownloadStatus;
import com.nd.hy.android.platform.course.core.views.content.status.ResourceStatusProvider;
import com.nd.hy.android.platform.course.core.views.widget.AppBarManager;
import com.nd.hy.android.platform.course.core.views.widget.RecyclerLayoutManager;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.message.DownloadEventReceiver;
import com.nd.sdp.ele.android.download.core.message.OnDownloadEventCallback;
import com.nd.sdp.ele.android.download.core.service.EventDispatcher;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Fragment for one study tab. Its rows come from convertToCatalogItem, and its Rx subscriptions
 * end when mLifecycleSubject emits DESTROY.
 */
public class StudyContentFragment extends BaseCourseFragment implements
        SwipeRefreshLayout.OnRefreshListener, StudyEvents, OnDownloadEventCallback {
    private static final String TAG = StudyContentFragment.class.getSimpleName();
    private static final String COURSE_ID = "courseId";
    private static final String PLATFORM_CATALOG = "platformCatalog";
    private static final String CATALOG_EXPANDABLE = "catalogExpandable";

    /**
     * Emits FragmentEvent.DESTROY only from onDestroy; getTransformer binds every catalog stream
     * to that event.
     */
    private final BehaviorSubject<FragmentEvent> mLifecycleSubject = BehaviorSubject.create();

    @Restore(COURSE_ID)
    private String mCourseId;

    @Restore(PLATFORM_CATALOG)
    private PlatformCatalog mRootCatalog;

    @Restore(CATALOG_EXPANDABLE)
    private boolean mCatalogExpandable;

    RecyclerView mRvCourseContent;
    SwipeRefreshLayout mSrlCourseContent;
    View mLlEmptyContainer;
    private StudyListAdapter mStudyListAdapter;
    RecyclerLayoutManager mLayoutManager;

    /**
     * False only until the first afterCreate of this instance finishes. Later view rebuilds
     * therefore skip the initial catalog request and instead rebind in onStart.
     */
    private boolean mReCreate = false;
    private ICourseStudyPolicy mCourseStudyPolicy;
    private Subscription mBindSubscription;

    public StudyContentFragment() {

    }

    public static StudyTabItem buildTabItem(@NonNull int titleResId,
                                            @NonNull String courseId,
                                            @NonNull PlatformCatalog root,
                                            boolean expandable) {
        StudyTabItem item = new StudyTabItem();
        Bundle args = new Bundle();
        args.putSerializable(COURSE_ID, courseId);
        args.putSerializable(PLATFORM_CATALOG, root);
        args.putSerializable(CATALOG_EXPANDABLE, expandable);
        item.setArguments(args);
        item.setFragmentClazz(StudyContentFragment.class);
        item.setTitleResId(titleResId);
        return item;
    }

    /**
     * Wraps a bare list in an untitled synthetic root, so each list entry becomes a level-1
     * chapter. Chapters are not collapsible in this overload, since expandable is passed as false.
     */
    public static StudyTabItem buildTabItem(@NonNull int titleResId,
                                            @NonNull String courseId,
                                            @NonNull List<PlatformCatalog> catalogs) {
        PlatformCatalog root = new PlatformCatalog();
        root.setChildren(catalogs);
        return buildTabItem(titleResId, courseId, root, false);
    }

    /**
     * Same wrapping as the overload above, but the caller chooses whether level-1 chapters can
     * collapse.
     */
    public static StudyTabItem buildTabItem(@NonNull int titleResId,
                                            @NonNull String courseId,
                                            @NonNull List<PlatformCatalog> catalogs,
                                            boolean expandable) {
        PlatformCatalog root = new PlatformCatalog();
        root.setChildren(catalogs);
        return buildTabItem(titleResId, courseId, root, expandable);
    }

    /**
     * The policy is only set when the host activity implements ICourseStudyPolicy. It is handed to
     * the adapter and read by isSwipeRefreshEnabled.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ICourseStudyPolicy) {
            mCourseStudyPolicy = (ICourseStudyPolicy) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to a detached activity.
        mCourseStudyPolicy = null;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with no parent; the base class attaches the view.
        return inflater.inflate(R.layout.ele_cs_fragment_course_content, null, false);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Registers the @ExportMethod and @ReceiveEvents members of this instance. onResume
        // registers again and onDestroy unregisters.
        MethodBridge.registerAnnotatedClass(this);
        mLlEmptyContainer = findViewById(R.id.ll_empty_container, View.class);
        mSrlCourseContent = findViewById(R.id.srl_course_content, SwipeRefreshLayout.class);
        mRvCourseContent = findViewById(R.id.rv_course_content, RecyclerView.class);

        // Must run after the three views are looked up above, because it touches both the
        // RecyclerView and the empty container.
        setupRecyclerView();

        // Both refresh colours come from theme attributes, each with a library colour as fallback.
        // Each TypedArray is recycled once its one value is read.
        TypedArray typedArray = getActivity().getTheme().obtainStyledAttributes(new int[]{R.attr.ele_cs_course_study_refresh_color_scheme});
        int schemeId = typedArray.getResourceId(0, R.color.ele_cs_refresh_color_scheme);
        typedArray.recycle();
        mSrlCourseContent.setColorSchemeResources(schemeId);
        typedArray = getActivity().getTheme().obtainStyledAttributes(new int[] { R.attr.ele_cs_course_study_refresh_background });
        int backgroundId = typedArray.getResourceId(0, R.color.ele_cs_refresh_background);
        typedArray.recycle();
        mSrlCourseContent.setProgressBackgroundColorSchemeResource(backgroundId);
        mSrlCourseContent.setOnRefreshListener(this);
        mSrlCourseContent.setEnabled(isSwipeRefreshEnabled());

        // If the arguments already carry a non-empty catalog (children or resources), the host
        // listener gets it at once, before any network result arrives.
        if (mRootCatalog != null && ((mRootCatalog.getChildren() != null && !mRootCatalog.getChildren().isEmpty()) || (mRootCatalog.getResources() != null && !mRootCatalog.getResources().isEmpty()))
            && getActivity() instanceof OnPlatformDataListener) {
            ((OnPlatformDataListener) getActivity()).onCatalogUpdate(mRootCatalog);
        }

        bindCatalogs();	//监听catalog变化

        if (!mReCreate) {
            requestCatalogs(false);	//第一次则请求目录
        }

        mReCreate = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mReCreate) {
            bindCatalogs();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAppBarLayout((AppBarLayout) getActivity().findViewById(R.id.abl_course_study));
        setSwipeRefreshLayout(mSrlCourseContent);
    }

    /**
     * Delegates to the policy attached in onAttach.
     */
    @Override
    protected boolean isSwipeRefreshEnabled() {
        return mCourseStudyPolicy.isSwipeRefreshEnabled();
    }

    /**
     * Flattens the tree depth-first into rows. Each catalog below level 0 adds a header row of its
     * level's item type. Its resources follow, with the first row flagged as first child and the
     * last as last child, and then each child catalog is handled the same way one level deeper.
     * When chapters are expandable and a level-1 catalog is not expanded, everything under it goes
     * into its header's collapsed children instead of the list. Example: collapsed chapter A with
     * resources r1 and r2 gives [A], with A holding [r1, r2]. Expanded, it gives [A, r1, r2].
     */
    private List<CatalogListItem<?>> convertToCatalogItem(PlatformCatalog catalog, int level) {
        if (catalog == null) return new ArrayList<>();
        List<CatalogListItem<?>> items = new ArrayList<>();

        // Level 0 is the root, so it adds no header row; only its contents appear.
        if (level > 0)
            items.add(new CatalogListItem<>(ItemType.valueOfLevel(level), catalog, catalog.getTitle()));

        List<PlatformResource> resources = catalog.getResources();
        List<CatalogListItem<?>> temp;
        if (resources != null) {
            temp = new ArrayList<>();
            for (PlatformResource resource : resources) {
                temp.add(new CatalogListItem<>(ItemType.RESOURCE, resource, resource.getTitle()));
            }

            if (!temp.isEmpty()) {
                temp.get(0).setFirstChild(true);
                temp.get(temp.size() - 1).setLastChild(true);
            }
            // items.get(items.size() - 1) is the header just added for this level-1 catalog. At
            // level 1 it is the only row in items at this point.
            if (mCatalogExpandable && level == 1 && !catalog.isExpand()) {
                CatalogListItem chapterListItem = items.get(items.size() - 1);
                appendCollapsedChildren(chapterListItem, temp);
            } else {
                items.addAll(temp);
            }
        }

        List<PlatformCatalog> catalogs = catalog.getChildren();
        if (catalogs != null) {
            for (PlatformCatalog clg : catalogs) {
                temp = convertToCatalogItem(clg, level + 1);
                // The same collapse rule applies to sub-catalog rows. A nested catalog's whole
                // flattened output, including its own header, is folded into the chapter header.
                if (mCatalogExpandable && level == 1 && !catalog.isExpand()) {
                    CatalogListItem chapterListItem = items.get(items.size() - 1);
                    appendCollapsedChildren(chapterListItem, temp);
                } else {
                    items.addAll(temp);
                }
            }
        }

        return items;
    }

    /**
     * The first call stores the list and marks the header as collapsed. Later calls for the same
     * header append to that stored list, so resources and sub-catalogs end up in one collapsed
     * group, in order.
     */
    private void appendCollapsedChildren(CatalogListItem chapterListItem, List<CatalogListItem<?>> children) {
        if (chapterListItem.getCollapsedChildren() == null) {
            chapterListItem.setCollapsedChildren(children);
            chapterListItem.setExpanded(false);
        } else {
            chapterListItem.getCollapsedChildren().addAll(children);
        }
    }

    private void setupRecyclerView() {
        // The adapter is created once per fragment instance and reused when the view is rebuilt.
        // Its items are always regenerated from mRootCatalog.
        if (mStudyListAdapter == null)
            mStudyListAdapter = new StudyListAdapter(null, mCourseStudyPolicy);
        mStudyListAdapter.setItems(convertToCatalogItem(mRootCatalog, 0));
        mStudyListAdapter.setChaptersExpandable(mCatalogExpandable);
        // The layout manager is told about the activity's app bar only when the activity
        // implements AppBarManager.
        mLayoutManager = new RecyclerLayoutManager(getContext());
        mRvCourseContent.setLayoutManager(mLayoutManager);
        if (getActivity() instanceof AppBarManager) {
            mLayoutManager.setAppBarManager((AppBarManager) getActivity());
        }
        // Sets the item animator's move animation to 120 ms.
        mRvCourseContent.getItemAnimator().setMoveDuration(120);
        mRvCourseContent.setAdapter(mStudyListAdapter);
        // Runs once, just before the first draw when sizes are known. The listener removes itself
        // first so the margin is computed only once.
        mLlEmptyContainer.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Sets the top margin to half of (content height minus app bar height),
                        // minus half the container height. Example: content 1800, app bar 600,
                        // container 200 gives 900 - 300 - 100 = 500.
                        mLlEmptyContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                        ((RelativeLayout.LayoutParams) mLlEmptyContainer.getLayoutParams()).topMargin =
                                ((getActivity().findViewById(android.R.id.content)).getHeight() -
                                getActivity().findViewById(R.id.abl_course_study).getHeight()) / 2 -
                                mLlEmptyContainer.getHeight() / 2;
                        mLlEmptyContainer.requestLayout();
                        mLlEmptyContainer.postInvalidate();
                        return true;
                    }
                });

        // With a data provider a load is expected, so the empty view stays hidden until
        // onCatalogUpdate or onCatalogError decides. Without one, it shows only when the list
        // built from the arguments has no rows.
        if (hasDataProvider()) {
            mLlEmptyContainer.setVisibility(View.GONE);
        } else {
            mLlEmptyContainer.setVisibility(mStudyListAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Advances to the resource after the given one in list order. The sticky event is cleared
     * first so it is not delivered again later. If there is no next resource, no open event is
     * posted.
     */
    @ReceiveEvents(name = "com.nd.hy.android.platform.course.OnNextResource")
    private void nextResource(PlatformResource platformResource) {
        EventBus.clearStickyEvents("com.nd.hy.android.platform.course.OnNextResource");
        PlatformResource nextResource = mStudyListAdapter.findNextResource(platformResource);
        if (nextResource != null) {
            EventBus.postEvent("com.nd.hy.android.platform.course.OnOpenResource", nextResource);
        }
    }

    /**
     * Redraws only when the opened resource is in this list; findPositionByUuid returns -1 when it
     * is not.
     */
    @ReceiveEvents(name = "com.nd.hy.android.platform.course.AfterOpenResource")
    private void afterResource(PlatformResource platformResource) {
        if (mStudyListAdapter.findPositionByUuid(platformResource.getUuid()) != -1) {
            mStudyListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again on every resume, paired with the download receiver, so exports and
        // events track the visible fragment.
        MethodBridge.registerAnnotatedClass(this);
        registerDownloadEvent();
        // Rebuilds download state for all rows, because the cache may be stale after time spent
        // paused.
        refreshDownloadCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Download events are only received while resumed; changes made while paused are picked up
        // by the next refreshDownloadCache.
        unregisterDownloadEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends every stream composed through getTransformer before MethodBridge stops routing
        // calls to this instance.
        mLifecycleSubject.onNext(FragmentEvent.DESTROY);
        MethodBridge.unregisterAnnotatedClass(this);
    }

    /**
     * Clears the shared status cache and rebuilds it for the current rows. The list scan and
     * download-task lookup run inside defer, so they happen on subscription, on the schedulers set
     * by applyIoSchedulers. The results are written on the main thread. If there are no rows, the
     * cache is just cleared.
     */
    void refreshDownloadCache() {
        if (mStudyListAdapter.getItems() == null || mStudyListAdapter.getItems().isEmpty()) {
            ResourceStatusProvider.INSTANCE.clearAll();
            return;
        }

        ResourceStatusProvider.INSTANCE.clearAll();
        Observable.defer(new Func0<Observable<Pair<List<Pair<ResourceType, String>>, List<DownloadTask>>>>() {
            @Override
            public Observable<Pair<List<Pair<ResourceType, String>>, List<DownloadTask>>> call() {
                if (mStudyListAdapter.getItems() == null ||
                        mStudyListAdapter.getItems().isEmpty()) {
                    // The items may have emptied between scheduling and running, so null is
                    // emitted. The subscriber returns on null without notifying the adapter.
                    return Observable.just(null);
                }
                List<Pair<ResourceType, String>> resourceTypeUuidPairs = new ArrayList<>();
                List<CatalogListItem<?>> data = mStudyListAdapter.getItems();
                for (int i = 0; i < data.size(); i++) {
                    Object itemData = data.get(i).getData();
                    // Only resource rows that have both a uuid and a type are included. Header
                    // rows and incomplete resources get no download status.
                    if (itemData instanceof PlatformResource &&
                            ((PlatformResource) itemData).getUuid() != null &&
                            ((PlatformResource) itemData).getType() != null) {
                        resourceTypeUuidPairs.add(
                                new Pair<>(
                                        ((PlatformResource) itemData).getType(),
                                        ((PlatformResource) itemData).getUuid()
                                )
                        );
                    }
                }

                return Observable.just(new Pair<>(resourceTypeUuidPairs, DownloadHelper.getDownloadTask(resourceTypeUuidPairs)));
            }
        })
        .compose(applyIoSchedulers())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Pair<List<Pair<ResourceType, String>>, List<DownloadTask>>>() {
            @Override
            public void call(Pair<List<Pair<ResourceType, String>>, List<DownloadTask>> result) {
                if (result == null) return;
                if (result.first != null) {
                    for (Pair<ResourceType, String> tmp : result.first) {
                        // Every listed resource gets an empty status unless one already exists, so
                        // rows without a task still have an entry.
                        if (!ResourceStatusProvider.INSTANCE.containsDownloadStatus(tmp.first, tmp.second))
                            ResourceStatusProvider.INSTANCE.putEmptyDownloadStatus(tmp.first, tmp.second);
                    }
                }

                if (result.second != null) {
                    for (DownloadTask downloadTask : result.second) {
                        // Writes a task only if its id has no status yet. After clearAll this
                        // means the first task seen for an id is kept.
                        if (ResourceStatusProvider.INSTANCE.getDownloadStatus(downloadTask.getTaskId()) == null) {
                            ResourceStatusProvider.INSTANCE.putDownloadStatus(downloadTask.getTaskId(), downloadTask.getDescription(),
                                    new ResDownloadStatus(downloadTask.getStatus(), downloadTask.getProgress(), downloadTask.getFileSize()));
                        }
                    }
                    Log.d("StudyContent", "cache size = " + result.second.size());
                }

                // One full redraw after all statuses are written, so rows show the cached state.
                mStudyListAdapter.notifyDataSetChanged();

            }
        });
    }

    private void registerDownloadEvent() {
        // The null check keeps a second onResume from registering another receiver. The receiver
        // is built with this fragment as callback and 1000L.
        if (mDownloadEventReceiver == null) {
            mDownloadEventReceiver = new DownloadEventReceiver(this, 1000L);
            mDownloadEventReceiver.registerDownloadEvent(getContext());
        }
    }

    private void unregisterDownloadEvent() {
        if (mDownloadEventReceiver != null) {
            mDownloadEventReceiver.unregisterDownloadEvent(getContext());
            // Nulled so the next registerDownloadEvent creates a fresh receiver.
            mDownloadEventReceiver = null;
        }
    }

    @Override
    public void onDownloadEvent(final Bundle event) {
        Observable.just(event)
                .filter(new Func1<Bundle, Boolean>() {
                    @Override
                    public Boolean call(Bundle bundle) {
                        return isCompletedEvent(bundle);
                    }

                    public Boolean isCompletedEvent(Bundle bundle) {
                        return EventDispatcher.isCompleted(event);
                    }
                })
                .compose(this.<Bundle>transformer())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle bundle) {
                        handleCompletedDownload(bundle);
                    }

                    public void handleCompletedDownload(Bundle bundle) {
                        long taskId = EventDispatcher.getTaskId(event);
                        final DownloadTask downloadTask = DownloadManager.getInstance().getDownloadTask(taskId);
                        updateDownloadStatus(downloadTask);
                        // A task that can no longer be found leaves both the cache and the rows
                        // unchanged.
                        if (downloadTask != null) {
                            mStudyListAdapter.refreshViewHolder(downloadTask.getDescription());
                        }
                    }
                });
    }

    /**
     * Overwrites any existing status for the task, unlike refreshDownloadCache, which only fills
     * empty slots.
     */
    private void updateDownloadStatus(DownloadTask downloadTask) {
        if (downloadTask != null) {
            ResourceStatusProvider.INSTANCE.putDownloadStatus(downloadTask.getTaskId(), downloadTask.getDescription(),
                    new ResDownloadStatus(downloadTask.getStatus(), downloadTask.getProgress(), downloadTask.getFileSize()));
        }
    }

    @Override
    public void onRefresh() {

        // Asks for a course-info reload through the bridge before reloading the catalog, so a pull
        // refreshes both.
        MethodBridge.call("com.nd.hy.android.platform.course.RequestCourseInfo");

        // Not silent, so the spinner is shown while loading.
        requestCatalogs(false);
    }

    /**
     * Subscribes to the data manager's live catalog for this course. It runs from afterCreate and
     * again from onStart once mReCreate is set. Any earlier subscription is unsubscribed first, so
     * only one bind stays active. If there is no provider or no observable, nothing happens.
     */
    private void bindCatalogs() {
        if (!hasDataProvider())
            return;

        Observable<PlatformCatalog> result = getDataManager().bindRootCatalog(mCourseId);
        if (result != null) {
            if (mBindSubscription != null) {
                mBindSubscription.unsubscribe();
            }
            mBindSubscription = result.compose(this.<PlatformCatalog>getTransformer())
                    .subscribe(new Action1<PlatformCatalog>() {
                        @Override
                        public void call(PlatformCatalog data) {
                            onCatalogReceived(data);
                        }

                        public void onCatalogReceived(PlatformCatalog data) {
                            Log.i(TAG, "bindCatalogs catch new PlatformCatalog");
                            // A null emission is only logged; the list is left as it is.
                            if (data == null) {
                                Log.i(TAG, "bindCatalogs PlatformCatalog is null");
                            } else {
                                onCatalogUpdate(data);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onBindError(throwable);
                        }

                        public void onBindError(Throwable throwable) {
                            onCatalogError(throwable);
                        }
                    });
        }
    }

    /**
     * Fetches the catalog once. silence=true skips showing the spinner, but onCatalogUpdate and
     * onCatalogError still turn it off. Without a provider, the spinner is stopped and nothing is
     * requested.
     */
    private void requestCatalogs(boolean silence) {
        Log.d("CourseStudy", "start refresh study content! hasDataProvider? " + hasDataProvider());

        if (!hasDataProvider()) {
            mSrlCourseContent.setRefreshing(false);
            return;
        }
        Observable<PlatformCatalog> result = getDataManager().getRootCatalog(mCourseId);
        if (result != null) {
            if (!silence) {
                // Posted to the view's message queue rather than set directly, so it runs after
                // the calls already queued for the view.
                mSrlCourseContent.post(new Runnable() {
                    @Override
                    public void run() {
                        mSrlCourseContent.setRefreshing(true);
                    }
                });
            }

            // lastOrDefault(null) keeps only the final emission; a stream that completes empty
            // yields null. onCatalogUpdate logs null but still stops the spinner and updates the
            // empty view.
            result.compose(this.<PlatformCatalog>getTransformer())
                    .lastOrDefault(null)
                    .subscribe(new Action1<PlatformCatalog>() {
                        @Override
                        public void call(PlatformCatalog data) {
                            onCatalogReceived(data);
                        }

                        public void onCatalogReceived(PlatformCatalog data) {
                            onCatalogUpdate(data);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onRequestError(throwable);

                        }

                        public void onRequestError(Throwable throwable) {
                            onCatalogError(throwable);
                        }
                    });
        }
    }

    /**
     * Binds a stream to this fragment's DESTROY event and then applies the IO scheduler pairing
     * from SchedulersCompat. Both the request and bind paths use it.
     */
    private <T> Observable.Transformer<T, T> getTransformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> o) {
                return applyTransform(o);
            }

            public Observable<T> applyTransform(Observable<T> o) {
                return o.compose(RxLifecycle.<T, FragmentEvent>bindUntilFragmentEvent(mLifecycleSubject, FragmentEvent.DESTROY))
                        .compose(SchedulersCompat.<T>applyIoSchedulers());
            }
        };
    }

    /**
     * Shared success path for the request and the bind. A non-null catalog replaces mRootCatalog,
     * rebuilds all rows (collapsed state recomputed from each catalog's expand flag) and is passed
     * on to the host listener. Spinner and empty view are updated either way.
     */
    private void onCatalogUpdate(PlatformCatalog data) {
        Log.d("CourseStudy", "catch new PlatformCatalog");
        if (data == null) {
            Log.e(TAG, "requestCatalogs get null");
        } else {
            mRootCatalog = data;
            mStudyListAdapter.setItems(convertToCatalogItem(data, 0));
            mStudyListAdapter.notifyDataSetChanged();
            if (getActivity() instanceof OnPlatformDataListener) {
                ((OnPlatformDataListener) getActivity()).onCatalogUpdate(mRootCatalog);
            }
        }
        mSrlCourseContent.setRefreshing(false);
        // The empty view depends on the adapter's row count, so a null result leaves the previous
        // rows, and their visibility, in place.
        mLlEmptyContainer.setVisibility(mStudyListAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps any rows already shown; the empty view appears only if there are none. The host
     * listener gets the error.
     */
    private void onCatalogError(Throwable throwable) {
        Log.e("CourseStudy", "getRootCatalog()", throwable);
        mSrlCourseContent.setRefreshing(false);
        mLlEmptyContainer.setVisibility(mStudyListAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        if (getActivity() instanceof OnPlatformDataListener) {
            ((OnPlatformDataListener) getActivity()).onCatalogError(throwable);
        }
    }

    /**
     * Every catalog load requires a data manager; without one, the fragment shows only the catalog
     * from its arguments.
     */
    private boolean hasDataProvider() {
        return getDataManager() != null;
    }

    /**
     * Exported: redraws the list if the resource is in it. With location=true, it also scrolls to
     * that row after the next layout, but only when the host is a CourseStudyActivity whose
     * current tab uses this fragment class.
     */
    @ExportMethod(name = "com.nd.hy.android.platform.course.updateCatalogStudyRecord")
    private void updateCatalogStudyRecord(final String resourceUuid, final boolean location) {
        if (mStudyListAdapter != null) {
            final int position = mStudyListAdapter.findPositionByUuid(resourceUuid);

            if (position != -1) {

                if (location && getActivity() instanceof CourseStudyActivity
                        && ((CourseStudyActivity) getActivity()).getCurrentTabItem().getFragmentClazz()
                        == StudyContentFragment.class) {
                    // The scroll waits for the next global layout so the redraw below has placed
                    // the rows. The listener removes itself after one scroll.
                    mRvCourseContent.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    scrollToPosition(position, false);
                                    mRvCourseContent.getViewTreeObserver()
                                            .removeGlobalOnLayoutListener(this);
                                }
                            });
                }
                mStudyListAdapter.notifyDataSetChanged();
            }
        }
    }

    @ExportMethod(name = "com.nd.hy.android.platform.course.scrollCatalogToPosition")
    private void scrollToPosition(int position, boolean smooth) {
        if (mRvCourseContent != null) {
            if (smooth) {
                mRvCourseContent.smoothScrollToPosition(position);
            } else {
                mRvCourseContent.scrollToPosition(position);
            }
        }
    }

    @ExportMethod(name = "com.nd.hy.android.platform.course.RequestCatalog")
    private void requestCatalogsSilence() {
        requestCatalogs(true);
    }

    @ExportMethod(name = "com.nd.hy.android.platform.course.GetCatalog")
    public PlatformCatalog getPlatformCatalog() {
        return mRootCatalog;
    }

    /**
     * Non-null only between onResume and onPause.
     */
    private DownloadEventReceiver mDownloadEventReceiver;
}
