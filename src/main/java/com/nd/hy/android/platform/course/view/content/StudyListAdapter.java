/*
 * Feeds a course catalog of chapters and resources into a RecyclerView, adding an optional header
 * row and, once indexOfResource finds a resource, a trailing placeholder row, so adapter positions
 * and indices in items differ. Row layouts and view holders come from the ICourseStudyPolicy,
 * matched through ItemType indices. When chapters are expandable, tapping a chapter row moves the
 * rows after it out of items into the chapter, and moves them back on the next tap. Each bound
 * resource row is registered under a type-and-id key, so an update for a download task id can
 * repaint the holder showing that resource; detaching the row drops the task mapping again.
 */
package com.nd.hy.android.platform.course.view.content;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.platform.course.view.common.BaseStudyViewHolder;
import com.nd.hy.android.platform.course.view.common.CatalogListItem;
import com.nd.hy.android.platform.course.view.common.ICourseStudyPolicy;
import com.nd.hy.android.platform.course.view.common.ItemType;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.widget.PinnedHeaderRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class StudyListAdapter extends RecyclerView.Adapter implements PinnedHeaderRecyclerView.PinnedHeaderAdapter {

  /**
   * Chapters and resources in display order; collapsing a chapter removes its children from this
   * list in place, so the list must be modifiable when expandable is on.
   */
  List<CatalogListItem<?>>        items;
  final ICourseStudyPolicy        studyPolicy;
  //资源与ViewHolder缓存
  Map<Long, String>               keyByTaskId            = new ConcurrentHashMap<>();
  /**
   * Resource key to download task id, holding -1 when DownloadHelper had no task, so later
   * registrations of that key skip the lookup.
   */
  Map<String, Long>               taskIdByKey            = new ConcurrentHashMap<>();
  /**
   * Last holder bound for each resource key; onDownloadTaskUpdated repaints through it.
   */
  Map<String, BaseStudyViewHolder> holderByKey           = new ConcurrentHashMap<>();

  /**
   * Adds one trailing placeholder row to the count; only indexOfResource changes it.
   */
  boolean                         hasPlaceholder         = false;
  /**
   * Gates chapter collapsing through isExpandableChapter; when false, chapter rows get no click
   * listener.
   */
  boolean      expandable = false;

  /**
   * Set only by indexOfResource and used by bindViewHolder to mark the matching row as selected.
   */
  PlatformResource                selectedResource;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindViewHolder((BaseStudyViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createStudyViewHolder(parent, viewType);
  }

  /**
   * Detaching unregisters the row's resource, so task updates stop reaching holders that have gone
   * off screen.
   */
  @Override
  public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    unbindViewHolder((BaseStudyViewHolder) holder);
  }

  public StudyListAdapter(List<CatalogListItem<?>> items, @NonNull ICourseStudyPolicy courseStudyPolicy) {
    this.items = items;
    this.studyPolicy = courseStudyPolicy;
  }

  public void setItems(List<CatalogListItem<?>> items) {
    this.items = items;
  }

  public List<CatalogListItem<?>> getItems() {
    return items;
  }

  /**
   * Returns the index in items, not the adapter position, so callers add one when the policy has a
   * list header. A match also sets selectedResource and turns the placeholder on; no match turns
   * it off but keeps the old selection.
   */
  public int indexOfResource(String platformResourceId) {
    for (int i=0;i<items.size();i++) {
      Object obj = items.get(i).getData();
      if(obj instanceof PlatformResource && ((PlatformResource) obj).getResourceId().equals(platformResourceId)) {
        selectedResource = (PlatformResource)obj;
        // 同时封装placeholder
        hasPlaceholder = true;
        return i;
      }
    }
    this.hasPlaceholder = false;
    return -1;
  }

  public void setExpandable(boolean expandable) {
    this.expandable = expandable;
  }

  /**
   * 查找 PlatformResource 下一个资源
   */
  public PlatformResource findNextResource(PlatformResource platformResource) {
    // Becomes true at the given resource, so the next PlatformResource seen after it is returned;
    // with [r1, collapsed chapter holding r2 and r3, r4], asking after r3 returns r4, and asking
    // after r4 returns null.
    boolean bingo = false;
    for(int i=0;i<items.size();i++) {
      CatalogListItem<?> item = items.get(i);
      // Children of a collapsed chapter are not in items, so they are scanned from the chapter to
      // keep catalog order.
      if(isExpandableChapter(item) && !item.isExpanded()) {
        List<CatalogListItem> invisibles = item.getCollapsedChildren();
        for (CatalogListItem temp : invisibles) {
          if(bingo && temp.getData() instanceof PlatformResource) {
            return (PlatformResource)temp.getData();
          }
          if(temp.getData() instanceof  PlatformResource) {
            PlatformResource itemRes = (PlatformResource)temp.getData();
            if(itemRes.getResourceId().equals(platformResource.getResourceId())) {
              bingo = true;
            }
          }
        }
      }else if(item.getItemType() == ItemType.RESOURCE) {
        if(bingo && item.getData() instanceof PlatformResource) {
          return (PlatformResource)item.getData();
        }
        if(item.getData() instanceof  PlatformResource) {
          PlatformResource itemRes = (PlatformResource)item.getData();
          if(itemRes.getResourceId().equals(platformResource.getResourceId())) {
            bingo = true;
          }
        }
      }
    }
    return null;
  }

  public PlatformResource getSelectedResource() {
    return selectedResource;
  }

  /**
   * Turns the view type back into an ItemType, so getItemViewType and ItemType.valueOfIndex must
   * agree on indices.
   */
  public BaseStudyViewHolder createStudyViewHolder(final ViewGroup viewGroup, int viewType) {
    LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
    ItemType itemType = ItemType.valueOfIndex(viewType);
    View v = mInflater.inflate(studyPolicy.getItemLayoutId(itemType), viewGroup, false);
    return studyPolicy.getViewHolderFromType(v, itemType);
  }

  public void bindViewHolder(@NonNull final BaseStudyViewHolder viewHolder, final int position) {
    // Returns null for the header and placeholder positions, which take the else branch below.
    final CatalogListItem catalogListItem = getItem(position);
    if (catalogListItem != null) {
      viewHolder.onPopulateView(position, catalogListItem);
      if(isExpandableChapter(catalogListItem)) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            int position = 0;
            if (catalogListItem.isExpanded()) {
              // 折叠 children
              position = items.indexOf(catalogListItem);
              List<CatalogListItem> invisibles = new ArrayList<>();
              while(items.size()>(position+1) && items.get(position+1).getItemType() != ItemType.CHAPTER) {
                invisibles.add(items.remove(position+1));
              }
              catalogListItem.setCollapsedChildren(invisibles);
              catalogListItem.setExpanded(false);
              notifyDataSetChanged();
              //滚动目录
              MethodBridge.call("com.nd.hy.android.platform.course.CatalogScroll", position);
            } else {
              // 恢复 children
              position = items.indexOf(catalogListItem);
              // Stored children go back right after the chapter in their saved order, restoring
              // [C1, r1, r2, C2].
              int startPosition = position+1;
              List<CatalogListItem> invisibles = catalogListItem.getCollapsedChildren();
              if(invisibles != null) {
                for(CatalogListItem temp : invisibles) {
                  items.add(startPosition, temp);
                  startPosition ++;
                }
              }
              // Cleared so the next collapse stores a fresh list and findNextResource does not
              // scan stale children.
              catalogListItem.setCollapsedChildren(null);
              catalogListItem.setExpanded(true);
              notifyDataSetChanged();
            }
          }
        });
      }
      Object object = catalogListItem.getData();
      if(object != null && object instanceof PlatformResource) {
        // Set on every bind so a recycled view never keeps an earlier selected state.
        viewHolder.itemView.setSelected(selectedResource != null && ((PlatformResource) object).getResourceId()
            .equals(selectedResource.getResourceId()));
        registerViewHolder((PlatformResource) object, viewHolder);
      }
    } else {
      Log.w("StudyListAdapter", "position = " + position + ", but catalogListItem is null");
      viewHolder.onPopulateView(position, null);
    }
  }

  private boolean isExpandableChapter (CatalogListItem catalogListItem) {
    return expandable && catalogListItem.getItemType() == ItemType.CHAPTER;
  }

  /**
   * Maps an adapter position to an entry in items: with a header and a placeholder over five
   * items, position 0 and position 6 give null and positions 1 to 5 give items 0 to 4.
   */
  public CatalogListItem getItem(int position) {
    if (null == getItems()) {
      return null;
    }

    CatalogListItem ret = null;
    if(hasPlaceholder && position == (getItemCount() -1)) {
      return null;
    }

    if (studyPolicy.hasListHeader()) {
      if (position != 0) {
        ret = getItems().get(position - 1);
      }
    } else {
      ret = getItems().get(position);
    }

    return ret;
  }

  @Override
  public int getItemCount() {
    // A null list gives zero rows, so no header or placeholder is shown either.
    if (null == items) {
      return 0;
    }
    int count = items.size();

    if (studyPolicy.hasListHeader()) {
      count++;
    }

    //placeholder
    if(hasPlaceholder) {
      count++;
    }
    return count;
  }

  @Override
  public int getItemViewType(int position) {
    // Header and placeholder are decided before getItem, which returns null for them and would
    // fail on getItemType.
    if (studyPolicy.hasListHeader() && position == 0) {
      return ItemType.HEADER.getIndex();
    }else if(hasPlaceholder && position == (getItemCount()-1) ) {
      return ItemType.PLACEHOLDER.getIndex();
    }
    final CatalogListItem item = getItem(position);
    return item.getItemType().getIndex();
  }

  public void unbindViewHolder(@NonNull final BaseStudyViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    CatalogListItem ret = holder.onViewDetachedFromWindow();
    // The resource is carried as the item's data, not by the CatalogListItem itself.
    if(ret != null && ret.getData() instanceof PlatformResource) {
      unregisterResource((PlatformResource) ret.getData());
    }
  }

  //region 下载状态管理
  private String buildResourceKey(PlatformResource resource) {
    // A resource missing its type or id gets no key and so is never registered for download
    // updates.
    if(resource.getType() == null || resource.getResourceId() == null)
      return null;
    // Key is the type name, an underscore and the resource id, the same form
    // ResourceStatusProvider uses.
    return String.format("%s_%s", resource.getType().name(), resource.getResourceId());
  }

  public void registerViewHolder(@NonNull PlatformResource resource, BaseStudyViewHolder viewHolder) {
    if(resource != null) {
      String key = buildResourceKey(resource);
      if(key == null) {
        return;
      }
      holderByKey.put(key, viewHolder);
      // A key seen before reuses its cached task id, so a holder bound again needs no new
      // DownloadHelper lookup.
      if(taskIdByKey.containsKey(key)) {
        keyByTaskId.put(taskIdByKey.get(key), key);
      }else {
        final DownloadTask downloadTask = DownloadHelper.getDownloadTask(resource.getType(), resource.getResourceId());
        if(downloadTask != null) {
          taskIdByKey.put(key, downloadTask.getTaskId());
          keyByTaskId.put(downloadTask.getTaskId(), key);
        }else{
          taskIdByKey.put(buildResourceKey(resource), -1L);
        }
      }
    }
  }

  public void unregisterResource(@NonNull PlatformResource resource) {
    if(resource !=null) {
      String key = buildResourceKey(resource);
      // Only the task-to-key link is dropped; the holder and cached task id stay, so binding again
      // restores the link.
      if(key != null && taskIdByKey.containsKey(key)) {
        keyByTaskId.remove(taskIdByKey.get(key));
      }
    }
  }

  public void onDownloadTaskUpdated(long taskId) {
    // Ids with no registered key, such as resources whose rows are detached, are ignored.
    if(keyByTaskId.containsKey(taskId)) {
      BaseStudyViewHolder viewHolder = holderByKey.get(keyByTaskId.get(taskId));
      if(viewHolder != null) {
        int position = viewHolder.getAdapterPosition();
        // The holder is repainted from the item in its view tag, at its current adapter position.
        if(viewHolder.itemView.getTag() != null && viewHolder.itemView.getTag() instanceof CatalogListItem) {
          CatalogListItem item = (CatalogListItem) viewHolder.itemView.getTag();
          viewHolder.onPopulateView(position, item);
        }
      }
    }
  }

  /**
   * Empties all three maps, so holders bound afterwards ask DownloadHelper for their tasks again.
   */
  public void clearDownloadMappings() {
    taskIdByKey.clear();
    keyByTaskId.clear();
    holderByKey.clear();
  }
  //endregion

  @Override
  public boolean isPinnedViewType(int viewType) {
    // Only chapter rows stay pinned at the top of the list while scrolling.
    return viewType == ItemType.CHAPTER.getIndex();
  }

  @Override
  public Object getPinnedHeaderData(int headerPosition) {
    // Uses getItem, so the header and placeholder positions give null data.
    return getItem(headerPosition);
  }
}
