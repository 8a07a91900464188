/*
 * Feeds a RecyclerView of catalog items (chapters, parts and resources) from which the user picks
 * resources to download. View types, layouts and holders come from SimpleCourseDownloadPolicy, and
 * the constructor registers this adapter as that policy's OnResourceCheckedBridge, so resource
 * rows ask the adapter whether they are selectable and checked. The selection lives in
 * mSelectResources. While a resource row is bound, three concurrent maps link its "TYPE_uuid" key
 * to its holder and to a download task id, which is looked up asynchronously through
 * DownloadHelper. This lets updateDownloadViewHolder(taskId) repopulate just that row, and
 * destroy() unsubscribes those lookups.
 */
package com.nd.hy.android.platform.course.core.views.download;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceStatus;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.views.common.CatalogListItem;
import com.nd.hy.android.platform.course.core.views.common.ItemType;
import com.nd.hy.android.platform.course.core.views.content.BaseStudyViewHolder;
import com.nd.hy.android.platform.course.core.views.content.status.ResDownloadStatus;
import com.nd.hy.android.platform.course.core.views.content.status.ResourceStatusProvider;
import com.nd.hy.android.platform.course.core.views.download.SimpleCourseDownloadPolicy.OnResourceCheckedBridge;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * <p>Title: DownloadListAdapter</p>
 * <p>Description: 章节列表适配器 </p>
 */

public class DownloadListAdapter extends RecyclerView.Adapter<BaseStudyViewHolder> implements SimpleCourseDownloadPolicy.OnResourceCheckedBridge{

    /**
     * Reverse index from task id to resource key. Entries are dropped when a row detaches, so only
     * attached rows can be reached by task id.
     */
    Map<Long, String> mDownloadResourceMapping = new ConcurrentHashMap<>();
    /**
     * Resource key to task id, with -1 for a resource whose lookup returned no task. Entries
     * survive detach, so a re-bound row reuses the id instead of querying again.
     */
    Map<String,Long> mResourceDownloadMapping = new ConcurrentHashMap<>();
    /**
     * Resource key to the holder most recently bound for it. Each bind replaces the entry, and
     * only refreshDownloadCache clears it.
     */
    Map<String,BaseStudyViewHolder> mResourceViewHolderMapping = new ConcurrentHashMap<>();
    List<CatalogListItem<?>> mData;
    /**
     * Created lazily by addSubscription and holds every lookup started by addMonitorResource.
     */
    Set<Subscription> mSubscriptions;
    SimpleCourseDownloadPolicy mCourseDownloadPolicy;

    /**
     * Outer listener that onCheckedChanged notifies after it has updated the selection.
     */
    OnResourceCheckedBridge mOnResourceCheckedBridge;

    List<PlatformResource> mSelectResources;

    /**
     * (下载策略)总资源数量, 不包括已经有下载状态的资源
     */
    int mResourceTotalCount;

    /**
     * 已添加的资源缓存（其中的资源不可再被勾选）
     */
    List<PlatformResource> mAddResourcesCache;

    /**
     * The order matters: the bridge must be registered and mAddResourcesCache created before
     * setData, because setData calls isCheckBoxEnabled through the policy's bridge field, and that
     * method reads the cache.
     */
    public DownloadListAdapter(List<CatalogListItem<?>> data, SimpleCourseDownloadPolicy courseDownloadPolicy) {
        this.mCourseDownloadPolicy = courseDownloadPolicy;
        mCourseDownloadPolicy.setOnResourceCheckedBridge(this);
        this.mSelectResources = new ArrayList<>();
        this.mAddResourcesCache = new ArrayList<>();
        setData(data);
    }

    /**
     * Counts resources that are selectable now. For example, a chapter, two videos of which one
     * already has a download status, and an exercise give 1. The status check repeats one inside
     * isCheckBoxEnabled. Data must be non-null, and no change notification is sent.
     */
    public void setData(List<CatalogListItem<?>> data) {
        mData = data;
        mResourceTotalCount = 0;
        for (CatalogListItem<?> catalogListItem:mData) {
            if (catalogListItem.getData() instanceof PlatformResource) {
                PlatformResource platformResource = (PlatformResource) catalogListItem.getData();
                if (mCourseDownloadPolicy.mOnResourceCheckedBridge.isCheckBoxEnabled(platformResource)) {
                    ResDownloadStatus downloadStatus = ResourceStatusProvider.INSTANCE.getDownloadStatus(platformResource.getType(), platformResource.getUuid());
                    if (downloadStatus == null) {
                        mResourceTotalCount++;
                    }
                }
            }
        }
    }

    /**
     * 设置资源选择改变的监听
     */
    public void setOnResourceCheckedBridge(OnResourceCheckedBridge onResourceCheckedBridge) {
        this.mOnResourceCheckedBridge = onResourceCheckedBridge;
    }

    /**
     * 获取被选中的资源
     */
    public List<PlatformResource> getSelectResources() {
        // Returns the live list itself, so any change the caller makes alters the adapter's
        // selection.
        return mSelectResources;
    }

    @Override
    public int getItemViewType(int position) {
        CatalogListItem item  = getItem(position);
        // The ItemType index is the view type, and onCreateViewHolder turns it back with
        // valueOfIndex.
        return item.getItemType().getIndex();
    }

    public List<CatalogListItem<?>> getData() {
        return mData;
    }

    public CatalogListItem getItem(int position) {
        // There is no bounds check: a position outside the list throws from List.get.
        return getData() == null ? null : getData().get(position);
    }

    @Override
    public BaseStudyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemType itemType = ItemType.valueOfIndex(viewType);
        // The policy throws IllegalArgumentException for any type other than chapter, part or
        // resource.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(mCourseDownloadPolicy.getItemLayoutId(itemType), parent, false);
        return mCourseDownloadPolicy.getViewHolderFromType(rootView, itemType);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onBindViewHolder(BaseStudyViewHolder holder, int position) {
        CatalogListItem catalogListItem = getItem(position);
        if (catalogListItem != null) {
            holder.onPopulateView(position, catalogListItem);
            Object itemData = catalogListItem.getData();
            if (itemData != null && itemData instanceof PlatformResource) {
                // Runs after populating, so the holder is registered for task-driven refreshes
                // only once it shows this resource.
                addMonitorResource((PlatformResource) itemData , holder);
            }
        } else {
            Log.w("DownloadListAdapter", "position = " + position + ", but catalogListItem is null");
            holder.onPopulateView(position, null);
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onViewDetachedFromWindow(BaseStudyViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // The holder hands back the item it showed. Only the task-id index entry is dropped, so
        // the key-to-task and key-to-holder entries stay.
        Object item = holder.onViewDetachedFromWindow();
        if (item != null && item instanceof PlatformResource) {
            removeMonitorResource((PlatformResource) item);
        }
    }

    private String genResourceDownloadKey(PlatformResource resource) {
        // For example, type VIDEO and uuid "abc" give "VIDEO_abc". If either part is null the
        // result is null, and such resources are never monitored.
        return resource.getType() != null && resource.getUuid() != null ? String.format("%s_%s", resource.getType().name(), resource.getUuid()) : null;
    }

    private void addMonitorResource(final PlatformResource resource,final BaseStudyViewHolder holder) {
        if (resource == null) {
            return;
        }

        final String key = genResourceDownloadKey(resource);
        if (key == null) {
            return;
        }

        // The latest holder is recorded even while a lookup is still pending, so a late result
        // refers to the current row.
        mResourceViewHolderMapping.put(key, holder);

        // A known task id (or -1) is put back into the reverse index that detach cleared. While a
        // first lookup is still running the key is absent, so each bind in that time starts
        // another lookup.
        if (mResourceDownloadMapping.containsKey(key)) {
            mDownloadResourceMapping.put(mResourceDownloadMapping.get(key), key);
        } else {
            // defer makes getDownloadTask run on the io thread at subscription rather than on the
            // caller's thread. Results arrive on a computation thread, which is why the maps are
            // concurrent.
            addSubscription(Observable.defer(new Func0<Observable<DownloadTask>>() {
                @Override
                public Observable<DownloadTask> call() {
                    return createTask();
                }

                public Observable<DownloadTask> createTask() {
                    return Observable.just(DownloadHelper.getDownloadTask(resource.getType(), resource.getUuid()));
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .subscribe(new Action1<DownloadTask>() {
                        @Override
                        public void call(DownloadTask task) {
                            onTaskLoaded(task);
                        }

                        public void onTaskLoaded(DownloadTask downloadTask) {
                            if (downloadTask != null) {
                                mResourceDownloadMapping.put(key, downloadTask.getTaskId());
                                mDownloadResourceMapping.put(downloadTask.getTaskId(), key);
                            } else {
                                // -1 records that no task exists, so later binds skip the lookup.
                                mResourceDownloadMapping.put(key, -1L);
                            }
                        }
                    })
            );
        }

    }

    private void removeMonitorResource(PlatformResource resource) {
        if (resource == null) {
            return;
        }

        String key = genResourceDownloadKey(resource);
        if (key == null) {
            return;
        }
        if (mResourceDownloadMapping.containsKey(key)) {
            mDownloadResourceMapping.remove(mResourceDownloadMapping.get(key));
        }


    }

    /**
     * Records a task id supplied by the caller. The row is refreshed only if a holder was ever
     * bound for this key.
     */
    public void updateDownloadViewHolder(long taskId, String key) {
        mResourceDownloadMapping.put(key, taskId);
        mDownloadResourceMapping.put(taskId, key);
        if (mResourceViewHolderMapping.containsKey(key)) {
          updateDownloadViewHolder(taskId);
        }
    }

    /**
     *  根据下载taskId，更新任务View
     */
    public void updateDownloadViewHolder(long taskId) {
        // The lookup goes through the reverse index, so detached rows are skipped. The row is
        // repopulated from the item in its view tag, and getAdapterPosition can return -1 when the
        // holder is not laid out.
        if (mDownloadResourceMapping.containsKey(taskId)) {
            BaseStudyViewHolder viewHolder = mResourceViewHolderMapping.get(mDownloadResourceMapping.get(taskId));
            if (viewHolder != null) {
                int position = viewHolder.getAdapterPosition();
                if (viewHolder.itemView.getTag() != null && viewHolder.itemView.getTag() instanceof CatalogListItem) {
                    CatalogListItem catalogListItem = (CatalogListItem) viewHolder.itemView.getTag();
                    viewHolder.onPopulateView(position, catalogListItem);
                }
            }
        }
    }

    /**
     * After clearing, every bound row starts a fresh task lookup. Lookups still in flight are not
     * cancelled.
     */
    public void refreshDownloadCache() {
        mResourceDownloadMapping.clear();
        mDownloadResourceMapping.clear();
        mResourceViewHolderMapping.clear();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public boolean isCheckBoxEnabled(PlatformResource resource) {
        // Selectable means video, document or VR, not locked, with no download status, and not
        // already added through addResourcesCache.
        boolean flag = false;
        if ((resource.getType() == ResourceType.VIDEO || resource.getType() == ResourceType.DOCUMENT || resource.getType() == ResourceType.VR)
                && resource.getStatus() != ResourceStatus.LOCK) {
            ResDownloadStatus downloadStatus = ResourceStatusProvider.INSTANCE.getDownloadStatus(resource.getType(), resource.getUuid());
            flag = !mAddResourcesCache.contains(resource) && downloadStatus == null;
        }
        return flag;
    }

    @Override
    public boolean isResourceChecked(PlatformResource resource) {
        return mSelectResources.contains(resource);
    }

    @Override
    public void onCheckedChanged(PlatformResource resource, boolean isChecked) {
        if (isChecked) {
            mSelectResources.add(resource);
        } else {
            mSelectResources.remove(resource);
        }
        if (mOnResourceCheckedBridge != null) {
            mOnResourceCheckedBridge.onCheckedChanged(resource, isChecked);
        }
    }

    /**
     * 全选
     */
    public void selectAll() {
        // The selection before clearing lets the refresh be skipped when the new selection holds
        // the same resources.
        List<PlatformResource> tempSelect = new ArrayList<>(mSelectResources);
        mSelectResources.clear();

        for (CatalogListItem catalogListItem:mData) {
            if (catalogListItem.getData() instanceof PlatformResource) {
                PlatformResource platformResource = (PlatformResource) catalogListItem.getData();
                // The cache and status checks repeat what this adapter's isCheckBoxEnabled already
                // tests. The outer listener gets no per-resource callbacks here.
                if (mCourseDownloadPolicy.mOnResourceCheckedBridge.isCheckBoxEnabled(platformResource)
                        && !mAddResourcesCache.contains(platformResource)) {
                    ResDownloadStatus downloadStatus = ResourceStatusProvider.INSTANCE.getDownloadStatus(platformResource.getType(), platformResource.getUuid());
                    if (downloadStatus == null) {
                        mSelectResources.add((PlatformResource) catalogListItem.getData());
                    }
                }
            }
        }
        // List.equals compares order as well. If the user checked B before A and selectAll
        // rebuilds A, B in list order, the lists differ and a refresh still happens.
        if (!mSelectResources.equals(tempSelect)) {
            notifyDataSetChanged();
        }
    }

    /**
     * 全部取消
     */
    public void unSelectAll() {
        // Always refreshes, and the outer listener is not told about the removed resources.
        mSelectResources.clear();
        notifyDataSetChanged();
    }

    /**
     * 添加资源到缓存（缓存中的资源不可再被勾选）
     */
    public void addResourcesCache(List<PlatformResource> resources) {
        // Duplicates are kept, and nothing is refreshed. Rows re-evaluate isCheckBoxEnabled on
        // their next bind.
        mAddResourcesCache.addAll(resources);
    }

    public void addSubscription(Subscription subscription) {
        if (mSubscriptions == null) {
            mSubscriptions = new HashSet<>();
        }
        mSubscriptions.add(subscription);
    }

    /**
     * Subscriptions are unsubscribed but stay in the set.
     */
    public void destroy() {
        if (mSubscriptions != null) {
            for (Subscription subscription:mSubscriptions) {
                subscription.unsubscribe();
            }
        }
    }

    /**
     * 获取总下载资源数量
     */
    public int getResourceTotalCount() {
        // Computed only in setData, so it is not adjusted when addResourcesCache is called or
        // downloads start later.
        return mResourceTotalCount;
    }
}
