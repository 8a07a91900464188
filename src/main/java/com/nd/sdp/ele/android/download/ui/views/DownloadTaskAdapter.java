/*
 * Shows download tasks as RecyclerView rows, drawing each row from the in-memory status kept by
 * MemDownloadStatusProvider. Binding stores the task on the row's tag and registers the holder
 * under the task id. This lets refreshViewHolder redraw one row when that task's status changes,
 * and detaching a row removes its registration. A select mode and a set of checked task ids decide
 * whether each row shows a checkbox and whether it is ticked. Leaving select mode clears the set
 * and rebinds every row.
 */
package com.nd.sdp.ele.android.download.ui.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.ui.R;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatus;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatusProvider;
import com.nd.sdp.ele.android.download.ui.views.widget.SmoothProgressBar;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class DownloadTaskAdapter extends RecyclerView.Adapter {

    /**
     * Maps a task id to the holder currently showing it. Entries are added on bind, removed on
     * detach, and read by refreshViewHolder.
     */
    private Map<Long, BaseViewHolder> viewHolders = new HashMap<>();

    private Context context;
    private List<DownloadTask> tasks;
    /**
     * Ids of ticked tasks. The set survives rebinds and is cleared only when select mode is
     * switched off.
     */
    private Set<Long> selectedTaskIds;

    public DownloadTaskAdapter(Context context, List<DownloadTask> tasks) {
        this.context = context;
        this.tasks = tasks;
        this.selectedTaskIds = new HashSet<>();
    }

    public List<DownloadTask> getTasks() {
        return tasks;
    }

    public BaseViewHolder inflateViewHolder(final ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.ele_dl_item_list_download_task, parent, false);

        return new BaseViewHolder(itemView);
    }

    public void bindViewHolder(BaseViewHolder viewHolder, int position) {
        // Draws the row first, then registers the holder so that later refreshes by task id reach
        // this row.
        viewHolder.populateView(getTask(position));
        putViewHolder(getTask(position).getTaskId(), viewHolder);
    }

    public DownloadTask getTask(int position) {
        // Gives null when there is no list. Otherwise the position must lie inside the list, or
        // get throws.
        return getTasks() == null ? null : getTasks().get(position);
    }

    @Override
    public int getItemCount() {
        return getTasks() == null ? 0 : getTasks().size();
    }

    /**
     * Unregisters the holder using the task id read back from the row's tag.
     */
    public void releaseViewHolder(BaseViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);

        removeViewHolder(viewHolder.onViewDetachedFromWindow());
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        ImageView ivStatus;
        CheckBox cbCheckBox;
        TextView tvTitle;
        TextView tvFileSize;
        TextView tvStatus;
        SmoothProgressBar pbProgress;

        public BaseViewHolder(View canvas) {
            super(canvas);
            tvTitle = (TextView) canvas.findViewById(R.id.tv_title);
            tvFileSize = (TextView) canvas.findViewById(R.id.tv_file_size);
            tvStatus = (TextView) canvas.findViewById(R.id.tv_status);
            ivStatus = (ImageView) canvas.findViewById(R.id.iv_status);
            cbCheckBox = (CheckBox) canvas.findViewById(R.id.cb_checkbox);
            pbProgress = (SmoothProgressBar) canvas.findViewById(R.id.pb_progress);
        }

        public void populateView(final DownloadTask task) {
            // The tag lets onViewDetachedFromWindow and refreshViewHolder recover the task from
            // the view alone.
            itemView.setTag(task);

            tvTitle.setText(task.getTitle());

            // The checkbox appears only in select mode, and its ticked state always comes from
            // selectedTaskIds.
            cbCheckBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            cbCheckBox.setChecked(selectedTaskIds.contains(task.getTaskId()));

            MemDownloadStatus downloadStatus =
                    MemDownloadStatusProvider.INSTANCE.getDownloadStatus(task.getTaskId());
            // When neither the cache nor the database knows the task, the status widgets are
            // hidden, the status text is cleared, and binding stops here.
            if (downloadStatus == null) {
                ivStatus.setVisibility(View.GONE);
                tvFileSize.setVisibility(View.GONE);
                tvStatus.setText("");
                pbProgress.setVisibility(View.GONE);
                return;
            }

            // The icon is hidden while selecting or once the task is done. Otherwise the image
            // level equals the status enum's ordinal, so the drawable's levels follow the enum's
            // declaration order.
            if (selectMode || downloadStatus.getStatus().isCompleted()) {
                ivStatus.setVisibility(View.GONE);
            } else {
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageLevel(downloadStatus.getStatus().ordinal());
            }

            // A size of 0 hides the label, a negative size shows the fixed unknown-size text, and
            // a positive size is formatted by the platform.
            if (downloadStatus.getFileSize() == 0) {
                tvFileSize.setVisibility(View.GONE);
            } else {
                tvFileSize.setVisibility(View.VISIBLE);
                tvFileSize.setText(downloadStatus.getFileSize() < 0 ? "未知大小" : Formatter.formatFileSize(context, downloadStatus.getFileSize()));
            }

            // A failed task shows its stored error message in place of the plain status text.
            if (downloadStatus.getStatus().isError()) {
                tvStatus.setText(downloadStatus.getError());
            } else {
                tvStatus.setText(downloadStatus.getStatus().toPlainTextString());
            }

            // A failed task keeps its bar but uses the error drawable. A completed task hides the
            // bar. Progress is a 0–100 percent scaled to a fraction, e.g. 45 gives 0.45f.
            if (downloadStatus.getStatus().isError()) {
                pbProgress.setVisibility(View.VISIBLE);
                pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.ele_dl_bg_progressbar_error));
                pbProgress.setSmoothPercent(downloadStatus.getProgress() / 100.f);
            } else if (downloadStatus.getStatus().isCompleted()) {
                pbProgress.setVisibility(View.GONE);
            } else {
                pbProgress.setVisibility(View.VISIBLE);
                pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.ele_dl_bg_progressbar_normal));
                pbProgress.setSmoothPercent(downloadStatus.getProgress() / 100.f);
            }
        }

        public long onViewDetachedFromWindow() {
            DownloadTask task = (DownloadTask) itemView.getTag();
            // -1 stands for a row that was never bound to a task.
            return task != null ? task.getTaskId() : -1;
        }
    }

    public void selectItem(int position, long taskId) {
        // The row is redrawn even when the id was already in the set.
        selectedTaskIds.add(taskId);
        notifyItemChanged(position);
    }

    public void deselectItem(int position, long taskId) {
        // The row is redrawn only if the id was actually in the set.
        if (selectedTaskIds.remove(taskId)) {
            notifyItemChanged(position);
        }
    }

    public boolean isSelected(long taskId) {
        return selectedTaskIds.contains(taskId);
    }

    public Set<Long> getSelectedTaskIds() {
        // Returns the adapter's own set, so changes made by a caller show up in the checkboxes on
        // the next bind.
        return selectedTaskIds;
    }

    private boolean selectMode;

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean isSelectMode) {
        selectMode = isSelectMode;
        // The set is emptied only when leaving select mode. A full rebind follows in both cases
        // because checkbox visibility and the status icon depend on the mode.
        if (!selectMode) {
            selectedTaskIds.clear();
        }
        notifyDataSetChanged();
    }

    public void putViewHolder(long taskId, BaseViewHolder viewHolder) {
        viewHolders.put(taskId, viewHolder);
    }

    public void removeViewHolder(long taskId) {
        viewHolders.remove(taskId);
    }

    public void refreshViewHolder(long taskId) {
        // Only a row currently registered under this id is redrawn, using the task held on its
        // tag. Ids with no bound row are ignored.
        if (viewHolders.containsKey(taskId)) {
            BaseViewHolder viewHolder = viewHolders.get(taskId);
            DownloadTask task = (DownloadTask) viewHolder.itemView.getTag();
            viewHolder.populateView(task);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Dropping the registration on detach keeps refreshViewHolder from redrawing rows that are
        // off screen.
        releaseViewHolder((BaseViewHolder) holder);
    }
}
