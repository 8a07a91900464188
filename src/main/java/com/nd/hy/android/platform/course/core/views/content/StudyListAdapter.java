/*
 * Feeds a RecyclerView from a flat list of catalog items, with a header row at the start when the
 * study policy asks for one and a trailing placeholder row while a resource is selected, so
 * adapter positions and item indexes differ. Row layouts and view holders come from the policy per
 * ItemType. When chapters are expandable, clicking a chapter moves the rows under it out of the
 * list into the chapter's collapsed children, and clicking again puts them back. Each bound
 * resource row's holder is kept in viewHolderMap under a TYPE_uuid key so refreshViewHolder can
 * repaint one row in place, and detaching a row removes its entry.
 */
package com.nd.hy.android.platform.course.core.views.content;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.views.common.CatalogListItem;
import com.nd.hy.android.platform.course.core.views.common.ICourseStudyPolicy;
import com.nd.hy.android.platform.course.core.views.common.ItemType;
import com.nd.hy.android.platform.course.core.views.widget.PinnedHeaderRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class StudyListAdapter extends RecyclerView.Adapter implements PinnedHeaderRecyclerView.PinnedHeaderAdapter {

    /* package */List<CatalogListItem<?>> items;
    /* package */final ICourseStudyPolicy studyPolicy;

     /* package */Map<String, BaseStudyViewHolder> viewHolderMap = new ConcurrentHashMap<>();

    /* package */PlatformResource selectedResource;
    /* package */boolean hasSelectedResource = false;

    /**
     * While false, no chapter gets a click listener and findNextResource never looks into
     * collapsed children.
     */
    boolean chaptersExpandable = false;

    public StudyListAdapter(List<CatalogListItem<?>> items, @NonNull ICourseStudyPolicy studyPolicy) {
        this.items = items;
        this.studyPolicy = studyPolicy;
    }

    public void setItems(List<CatalogListItem<?>> items) {
        this.items = items;
    }

    public List<CatalogListItem<?>> getItems() {
        return items;
    }

    /**
     * Returns the first match's index into items, not an adapter position, so with a list header
     * the row sits one position further down. A match also stores the selection, which adds the
     * placeholder row to getItemCount; no match clears the selection and returns -1.
     */
    public int findPositionByUuid(@NonNull String resouceUuid) {

        for (int position = 0; position < items.size(); position++) {
            CatalogListItem<Object> item = (CatalogListItem<Object>) items.get(position);
            Object data = item.getData();
            if (data instanceof PlatformResource && ((PlatformResource) data).getUuid() != null && ((PlatformResource) data).getUuid().equals(resouceUuid)) {
                selectedResource = (PlatformResource) data;
                hasSelectedResource = true;
                return position;
            }
        }

        selectedResource = null;
        hasSelectedResource = false;
        return -1;
    }

    public void setChaptersExpandable(boolean chaptersExpandable) {
        this.chaptersExpandable = chaptersExpandable;
    }

    /**
     * Walks items in order, looking inside collapsed chapters too, and returns the first
     * PlatformResource after the one whose uuid matches the argument, or null if none follows or
     * none matches. Example: items A, collapsed chapter holding B and C, then D; with argument C
     * the loop flags C inside the chapter and returns D.
     */
    public PlatformResource findNextResource(PlatformResource platformResource) {

        boolean isPreviousResource = false;
        for (int position = 0; position < items.size(); position++) {
            CatalogListItem<Object> item = (CatalogListItem<Object>) items.get(position);

            if (isExpandableChapter(item) && !item.isExpanded()) {
                // 如果章节可折叠，并且未打开的时候，在折叠的子项中查找下一个资源
                List<CatalogListItem> childItems = item.getCollapsedChildren();
                // 未打开的章节，已经在打开的状态设置子项列表，并清空子项列表
                for (CatalogListItem childItem : childItems) {
                    // Testing the flag before the match means the matching resource itself is
                    // never returned, only the one after it.
                    if (isPreviousResource && childItem.getData() instanceof PlatformResource) {
                        return (PlatformResource) childItem.getData();
                    }

                    if (childItem.getData() instanceof PlatformResource) {
                        PlatformResource itemRes = (PlatformResource) childItem.getData();
                        if (itemRes.getUuid().equals(platformResource.getUuid())) {
                            isPreviousResource = true;
                        }
                    }
                }
            } else if (item.getItemType() == ItemType.RESOURCE) {
                if (isPreviousResource && item.getData() instanceof PlatformResource) {
                    return (PlatformResource) item.getData();
                }
                // 如果是资源类型，确定上一个资源对象
                if (item.getData() instanceof PlatformResource) {
                    PlatformResource itemRes = (PlatformResource) item.getData();
                    if (itemRes.getUuid().equals(platformResource.getUuid())) {
                        isPreviousResource = true;
                    }
                }
            }
        }

        return null;
    }

    public PlatformResource getSelectedResource() {
        return selectedResource;
    }

    public BaseStudyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View itemView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is the index produced by getItemViewType, turned back into its ItemType here.
        ItemType itemType = ItemType.valueOfIndex(viewType);

        itemView = inflater.inflate(studyPolicy.getItemLayoutId(itemType), parent, false);
        BaseStudyViewHolder viewHolder = studyPolicy.getViewHolderFromType(itemView, itemType);

        return viewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Drops the holder from viewHolderMap when its row leaves the window, so refreshViewHolder
        // does not repaint a row that is off screen.
        recycleViewHolder((BaseStudyViewHolder) holder);
    }

    /**
     * position is an adapter position; getItemAt gives null for the header and placeholder rows,
     * which then go to the else branch below.
     */
    public void bindViewHolder(BaseStudyViewHolder viewHolder, int position) {
        final CatalogListItem catalogListItem = getItemAt(position);
        if (catalogListItem != null) {
            viewHolder.onPopulateView(position, catalogListItem);

            // 可折叠的章节，点击时展开章节列表
            if (isExpandableChapter(catalogListItem)) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapsing moves every item after the chapter up to the next CHAPTER or
                        // the end of the list into its collapsed children. Example: items Ch1, r1,
                        // r2, Ch2; collapsing Ch1 leaves Ch1, Ch2 with children r1, r2.
                        if (catalogListItem.isExpanded()) {
                            int collapsePositionCount = 0;
                            // The index is looked up at click time because earlier collapses and
                            // expands shift positions after this row was bound.
                            int collapsePosition = items.indexOf(catalogListItem);
                            List<CatalogListItem> childItems = new ArrayList<>();
                            while (items.size() > collapsePosition + 1 && items.get(collapsePosition + 1).getItemType() != ItemType.CHAPTER) {
                                childItems.add(items.remove(collapsePosition + 1));
                                ++collapsePositionCount;
                            }
                            catalogListItem.setCollapsedChildren(childItems);
                            catalogListItem.setExpanded(false);
                            notifyDataSetChanged();
                            // Asks through MethodBridge for the catalog to scroll to the chapter's
                            // index in items, so the chapter row stays in view after the list
                            // shrinks.
                            MethodBridge.call("com.nd.hy.android.platform.course.scrollCatalogToPosition", collapsePosition, false);
                        } else {
                            // Expanding puts the saved children back right after the chapter in
                            // their saved order.
                            int expandPosition = items.indexOf(catalogListItem);
                            int index = expandPosition + 1;
                            List<CatalogListItem> childItems = catalogListItem.getCollapsedChildren();
                            if (childItems != null) {
                                for (CatalogListItem childItem : childItems) {
                                    items.add(index++, childItem);
                                }
                            }
                            // Clearing the saved children stops a later expand from inserting them
                            // twice, and keeps findNextResource from counting them both inline and
                            // collapsed.
                            catalogListItem.setCollapsedChildren(null);
                            catalogListItem.setExpanded(true);
                            notifyDataSetChanged();
                        }

                    }
                });
            }

            Object data = catalogListItem.getData();
            if (data != null && data instanceof PlatformResource) {

                // 当前上次查看的内容
                // Set on every bind so a recycled view never keeps an earlier selected state.
                viewHolder.itemView.setSelected(selectedResource != null && ((PlatformResource) data).getUuid().equals(selectedResource.getUuid()));

                // The key is type and uuid, so a later bind of the same resource in another holder
                // replaces this entry.
                this.registerViewHolder(((PlatformResource) data), viewHolder);
            }
        } else {
            Log.w("StudyListAdapter", "position = " + position + ", but catalogListItem is null");
            viewHolder.onPopulateView(position, null);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((BaseStudyViewHolder) holder, position);
    }

    private boolean isExpandableChapter(CatalogListItem catalogListItem) {
        return chaptersExpandable && catalogListItem.getItemType() == ItemType.CHAPTER;
    }

    /**
     * Maps an adapter position to an item. Example: header on, selection on, 3 items gives a count
     * of 5; positions 1 to 3 map to items 0 to 2, while positions 0 and 4 give null.
     */
    public CatalogListItem getItemAt(int position) {

        CatalogListItem catalogListItem = null;
        if (getItems() == null) {
            return null;
        }

        // 有选择学习资源时，最后一项为占位布局
        if (hasSelectedResource && position == this.getItemCount() - 1) {
            return null;
        }

        if (!studyPolicy.hasListHeader()) {
            catalogListItem = getItems().get(position);
        } else if (position != 0) {
            catalogListItem = getItems().get(position - 1);
        }
        return catalogListItem;
    }

    @Override
    public int getItemCount() {
        // Count is the item count plus one for a header and one for the placeholder; a null list
        // gives 0.
        int count = 0;

        if (items == null) {
            return count;
        } else {
            count = items.size();
            if (studyPolicy.hasListHeader()) {
                ++count;
            }

            if (hasSelectedResource) {
                ++count;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {

        int itemViewType;
        // The header and placeholder cases are tested first, so getItemAt below is only reached
        // for positions that map to a real item.
        if (studyPolicy.hasListHeader() && position == 0) {
            itemViewType = ItemType.HEADER.getIndex();
        } else if (hasSelectedResource && position == getItemCount() - 1) {
            itemViewType = ItemType.PLACEHOLDER.getIndex();
        } else {
            CatalogListItem catalogListItem = getItemAt(position);
            itemViewType = catalogListItem.getItemType().getIndex();
        }
        return itemViewType;

    }

    public void recycleViewHolder(BaseStudyViewHolder viewHolder) {

        // The holder reports which item it showed, and that resource's map entry is removed.
        super.onViewDetachedFromWindow(viewHolder);
        CatalogListItem item = viewHolder.onViewDetachedFromWindow();

        // Only reached if the item the holder returns carries a PlatformResource.
        if (item != null && item.getData() instanceof PlatformResource) {
            this.unregisterViewHolder((PlatformResource) item.getData());
        }
    }


    /**
     * Builds keys in the same TYPE_uuid form as the status provider; a resource missing its type
     * or uuid gets null and is never registered.
     */
    private String buildResourceKey(PlatformResource resource) {
        if (resource.getType() != null && resource.getUuid() != null) {
            String resKey = String.format("%s_%s", resource.getType().name(), resource.getUuid());
            return resKey;
        }
        return null;
    }

    public void registerViewHolder(@NonNull PlatformResource resource, BaseStudyViewHolder viewHolder) {
        String resKey = buildResourceKey(resource);
        if (resKey != null) {
            viewHolderMap.put(resKey, viewHolder);
        }
    }

    public void unregisterViewHolder(@NonNull PlatformResource resource) {
        if (resource != null) {
            String resKey = buildResourceKey(resource);
            if (resKey != null) {
                viewHolderMap.remove(resKey);
            }
        }
    }

    /**
     * Repaints a registered row without notifying the adapter, using the CatalogListItem stored as
     * the row view's tag. Nothing happens if the key is unknown or the tag is not a
     * CatalogListItem.
     */
    public void refreshViewHolder(String resKey) {
        if (viewHolderMap.containsKey(resKey)) {
            BaseStudyViewHolder viewHolder = viewHolderMap.get(resKey);
            if (viewHolder != null) {
                int viewHolderPosition = viewHolder.getAdapterPosition();

                if (viewHolder.itemView.getTag() != null && viewHolder.itemView.getTag() instanceof CatalogListItem) {
                    CatalogListItem catalogListItem = (CatalogListItem) viewHolder.itemView.getTag();
                    viewHolder.onPopulateView(viewHolderPosition, catalogListItem);
                }
            }
        }
    }

    @Override
    public boolean isPinnedViewType(int viewType) {
        // Only chapter rows are pinned as sticky headers.
        return viewType == ItemType.CHAPTER.getIndex();
    }

    @Override
    public Object getPinnedHeaderData(int headerPosition) {
        // headerPosition is an adapter position, so it goes through the same header and
        // placeholder mapping as binding does.
        return getItemAt(headerPosition);
    }
}
