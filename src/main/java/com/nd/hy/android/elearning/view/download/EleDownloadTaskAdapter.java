/*
 * Renders the fragment's task list as rows, each built from the task's title and the download
 * state held in `MemDownloadStatusProvider`, not from the task object itself. The adapter also
 * owns the selection state: a select-mode flag and a set of selected task ids that the fragment
 * reads when deleting. While a row is attached, `holderMap` maps its task id to its view holder,
 * so `refreshTask` can repaint one row when an event arrives without notifying the whole list.
 * Entries are added on bind and removed on detach, using the task stored in the row's view tag.
 */
package com.nd.hy.android.elearning.view.download;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatus;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatusProvider;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.upload.ResourceType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class EleDownloadTaskAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The list reference passed to the constructor; the fragment's in-place changes to it show up
     * here once it calls a notify method.
     */
    private List<DownloadTask> tasks;
    private Set<Long> selectedIds;
    private boolean selectMode;
    /**
     * Holds only rows that are bound and not yet detached; a task whose row is off screen has no
     * entry.
     */
    private Map<Long, BaseViewHolder> holderMap = new HashMap<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Delegates so that detaching both runs the default behaviour and removes the row's
        // `holderMap` entry.
        recycleHolder((BaseViewHolder) holder);
    }

    public EleDownloadTaskAdapter(Context context, List<DownloadTask> data) {
        this.context = context;
        this.tasks = data;
        selectedIds = new HashSet<>();
    }

    public List<DownloadTask> getTasks() {
        return tasks;
    }

    public Integer getSelectedCount() {
        // Returns 0 for both a null and an empty set.
        if (selectedIds != null && !selectedIds.isEmpty()) {
            return selectedIds.size();
        }
        return 0;
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.ele_dl_item_list_download_task, parent, false);
        return new BaseViewHolder(itemView);
    }

    public void bindItem(BaseViewHolder viewHolder, int position) {
        viewHolder.populateView(getItem(position));
        // The mapping is recorded after populating, because `populateView` is what stores the task
        // in the view tag that detach later uses to find the id.
        bindHolder(getItem(position).getTaskId(), viewHolder);
    }

    public DownloadTask getItem(int position) {
        return getTasks() == null ? null : getTasks().get(position);
    }

    @Override
    public int getItemCount() {
        return getTasks() == null ? 0 : getTasks().size();
    }

    public void recycleHolder(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // The holder reports the id from its tag, or -1 if it was never populated; -1 matches no
        // real mapping, so nothing is removed.
        unbindHolder(holder.onViewDetachedFromWindow());
    }

    public void selectTask(long taskId) {
        selectedIds.add(taskId);
        // Redraws every row, since each row's checkbox state depends on `selectedIds`.
        notifyDataSetChanged();
    }

    public void deselectTask(long taskId) {
        // Only redraws when the id was actually selected.
        boolean removed = selectedIds.remove(taskId);
        if (removed) {
            notifyDataSetChanged();
        }
    }

    public void selectAll() {
        for (DownloadTask task : tasks) {
            long taskId = task.getTaskId();
            // The `contains` check changes nothing, because a set ignores duplicate ids anyway;
            // every task in the list ends up selected.
            if (!selectedIds.contains(taskId)) {
                selectedIds.add(taskId);
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public boolean isTaskSelected(long taskId) {
        return selectedIds.contains(taskId);
    }

    public Set<Long> getSelectedIds() {
        return selectedIds;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean isSelectMode) {
        selectMode = isSelectMode;
        // Leaving select mode always empties the selection; entering it keeps whatever is already
        // selected.
        if (!isSelectMode) selectedIds.clear();
        notifyDataSetChanged();
    }

    public void bindHolder(long taskId, BaseViewHolder holder) {
        holderMap.put(taskId, holder);
    }

    public void unbindHolder(long taskId) {
        holderMap.remove(taskId);
    }

    public void refreshTask(long taskId) {
        //根据taskId查找viewHolder，存在则更新下载进度
        if (holderMap.containsKey(taskId)) {
            BaseViewHolder holder = holderMap.get(taskId);

            // Repaints using the task stored at bind time. Because the live state comes from the
            // status cache, that older task object is still enough to show fresh progress.
            DownloadTask task = (DownloadTask) holder.itemView.getTag();
            holder.populateView(task);
        }
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivResourceType;
        ImageView ivStatus;

        TextView tvFileSize;
        TextView tvStatus;

        CheckBox cbCheckBox;
        ProgressBar pbProgress;

        public BaseViewHolder(View v) {
            super(v);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            tvFileSize = (TextView) v.findViewById(R.id.tv_file_size);
            tvStatus = (TextView) v.findViewById(R.id.tv_status);
            ivResourceType = (ImageView) v.findViewById(R.id.iv_resource_type);
            ivStatus = (ImageView) v.findViewById(R.id.iv_status);
            cbCheckBox = (CheckBox) v.findViewById(R.id.cb_checkbox);
            pbProgress = (ProgressBar) v.findViewById(R.id.pb_progress);
        }

        public void populateView(DownloadTask task) {
            try {
                // The first steps reset the row to a neutral state, so a reused holder never shows
                // the previous row's icon, size or progress if a later step throws.
                itemView.setTag(task);
                ivStatus.setVisibility(View.GONE);
                tvFileSize.setVisibility(View.GONE);
                tvStatus.setText(R.string.ele_download_status_undefined);
                pbProgress.setVisibility(View.GONE);
                ivResourceType.setImageLevel(0);

                tvTitle.setText(task.getTitle());

                cbCheckBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
                cbCheckBox.setChecked(selectedIds.contains(task.getTaskId()));
                // Status, size and progress come from the shared status cache rather than the
                // task. A missing entry throws, and the row then keeps the neutral state set
                // above.
                MemDownloadStatus memDownloadStatus = MemDownloadStatusProvider.INSTANCE.getDownloadStatus(task.getTaskId());
                if (!selectMode && memDownloadStatus.getStatus() != DownloadStatus.STATUS_COMPLETED) {
                    ivStatus.setVisibility(View.VISIBLE);
                    // The enum's ordinal is used directly as the drawable level, so reordering
                    // `DownloadStatus` would change which status icon is drawn.
                    ivStatus.setImageLevel(memDownloadStatus.getStatus().ordinal());
                } else {
                    ivStatus.setVisibility(View.GONE);
                }
                // A size of 0 hides the text and a negative size shows the "unknown size" string.
                // For example -1 shows that string, while a positive byte count is formatted by
                // `Formatter.formatFileSize`.
                if (memDownloadStatus.getFileSize() == 0) {
                    tvFileSize.setVisibility(View.GONE);
                } else {
                    tvFileSize.setVisibility(View.VISIBLE);
                    tvFileSize.setText(memDownloadStatus.getFileSize() < 0 ? context.getResources().getString(R.string.ele_size_unknown) : Formatter.formatFileSize(context, memDownloadStatus.getFileSize()));
                }

                if (memDownloadStatus.getStatus() == DownloadStatus.STATUS_ERROR) {
                    tvStatus.setText(memDownloadStatus.getError());
                } else {
                    tvStatus.setText(getStatusResId(memDownloadStatus.getStatus()));
                }
                //设置类型图标的显示
                Drawable drawable = ivResourceType.getDrawable();
                // Sets the level on the existing drawable rather than replacing the image. Unknown
                // or missing types give level 0, the same level that was reset at the top.
                drawable.setLevel(getResourseLevel(task));

                if (memDownloadStatus.getStatus() == DownloadStatus.STATUS_ERROR) {
                    // An error keeps the bar visible at its last progress but swaps to the error
                    // drawable. A completed download hides the bar, and every other status uses
                    // the normal drawable.
                    pbProgress.setVisibility(View.VISIBLE);
                    pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.dl_bg_progressbar_error));
                    pbProgress.setProgress(memDownloadStatus.getProgress());
                } else if (memDownloadStatus.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                    pbProgress.setVisibility(View.GONE);
                } else {
                    pbProgress.setVisibility(View.VISIBLE);
                    pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.dl_bg_progressbar_normal));
                    pbProgress.setProgress(memDownloadStatus.getProgress());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private int getResourseLevel(DownloadTask task) {
            int resourceLevel = 0;
            // Only the type names VIDEO and DOCUMENT map to an icon level; anything else,
            // including null, stays at 0.
            String type = getResourseTypeName(task);
            if (type != null) {
                if (type.equals(ResourceType.VIDEO.name())) {
                    resourceLevel = ResourceType.VIDEO.getIconDrawableLevel();
                } else if (type.equals(ResourceType.DOCUMENT.name())) {
                    resourceLevel = ResourceType.DOCUMENT.getIconDrawableLevel();
                }
            }
            return resourceLevel;
        }

        private String getResourseTypeName(DownloadTask task) {
            String type = null;
            List<ResourceRepository> repositories = task.getRepositories();
            int size = repositories.size();
            if (size > 0) {
                // Only the first repository's extra data is consulted. If that text is not valid
                // JSON the exception is logged and the type stays null.
                String extraData = repositories.get(0).getExtraData();
                try {
                    JSONObject jsonObject = new JSONObject(extraData);
                    // `optString` returns an empty string when the key is absent, and an empty
                    // string matches neither enum name.
                    type = jsonObject.optString("repoExtraDataType");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return type;
        }

        private int getStatusResId(DownloadStatus status) {
            // The default also covers any status the switch does not list.
            int resid = R.string.ele_download_status_undefined;
            switch (status) {
                case STATUS_WAITING:
                    resid = R.string.ele_download_status_waiting;
                    break;
                case STATUS_PREPARING:
                    resid = R.string.ele_download_status_preparing;
                    break;
                case STATUS_DOWNLOADING:
                    resid = R.string.ele_download_status_downloading;
                    break;
                case STATUS_PAUSE:
                    resid = R.string.ele_download_status_pause;
                    break;
                case STATUS_PAUSE_FOR_NETWORK_CHANGE:
                    resid = R.string.ele_download_status_network_change;
                    break;
                case STATUS_PAUSE_FOR_NETWORK:
                    resid = R.string.ele_download_status_pause_for_network;
                    break;
                case STATUS_ERROR:
                    resid = R.string.ele_download_status_error;
                    break;
                case STATUS_COMPLETED:
                    resid = R.string.ele_download_status_completed;
                    break;
                case STATUS_UNDEFINED:
                    resid = R.string.ele_download_status_undefined;
                    break;
            }
            return resid;
        }

        public long onViewDetachedFromWindow() {
            // The tag is the task set by `populateView`; the id is read from it because the holder
            // keeps no id of its own.
            DownloadTask task = (DownloadTask) itemView.getTag();
            if (task != null) {
                return task.getTaskId();
            }
            return -1;
        }
    }
}
