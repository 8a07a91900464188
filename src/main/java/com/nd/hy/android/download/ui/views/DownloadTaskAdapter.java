/*
 * Binds a list of DownloadTask rows to RecyclerView items, drawing each row's title, size, status
 * text, icon and progress from the in-memory cache in MemDownloadStatusProvider rather than from
 * the task object. Each bind records the holder under its task id and each detach removes it, so
 * refreshTask can redraw one visible row in place when a status changes, without rebinding the
 * whole list. A select mode shows a checkbox per row and tracks checked task ids in a set; turning
 * the mode off empties that set, and every selection change redraws all rows.
 */
package com.nd.hy.android.download.ui.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.ui.R;
import com.nd.hy.android.download.ui.views.status.MemDownloadStatus;
import com.nd.hy.android.download.ui.views.status.MemDownloadStatusProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class DownloadTaskAdapter extends RecyclerView.Adapter {

	/**
	 * Held by reference, not copied; getItemCount and getItem treat a null list as empty.
	 */
	private List<DownloadTask> data;
	private Context context;

	private Set<Long> selectedTaskIds;
	private boolean selectMode;

	/**
	 * Maps each task id to the holder currently showing it; filled on bind, emptied on detach,
	 * read by refreshTask.
	 */
	private Map<Long, BaseViewHolder> viewHolderMap = new HashMap<>();

	public DownloadTaskAdapter(Context context, List<DownloadTask> data) {
		this.context = context;
		this.data = data;
		this.selectedTaskIds = new HashSet<>();
	}

	public List<DownloadTask> getData() {
		return data;
	}

	/**
	 * Row views are looked up once per inflated layout, and populateView sets every widget on
	 * every path, so a recycled row keeps nothing from its previous task.
	 */
	public class BaseViewHolder extends RecyclerView.ViewHolder {
		TextView tvTitle;
		// 文件大小
		TextView tvFileSize;
		TextView tvStatus;
		ImageView ivStatus;
		CheckBox cbCheckBox;
		ProgressBar pbProgress;

		public BaseViewHolder(View itemView) {
			super(itemView);

			tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			tvFileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
			tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
			ivStatus = (ImageView) itemView.findViewById(R.id.iv_status);
			cbCheckBox = (CheckBox) itemView.findViewById(R.id.cb_checkbox);
			pbProgress = (ProgressBar) itemView.findViewById(R.id.pb_progress);
		}


		public void populateView(DownloadTask downloadTask) {
			// The task is stored as the view's tag so refreshTask and the detach path can recover
			// which task this row shows.
			itemView.setTag(downloadTask);

			tvTitle.setText(downloadTask.getTitle());
			cbCheckBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
			cbCheckBox.setChecked(selectedTaskIds.contains(downloadTask.getTaskId()));

			// The status lookup may fall back to the database on a cache miss; a null return here
			// (no such task) hides the status widgets.
			MemDownloadStatus status = MemDownloadStatusProvider.INSTANCE.getDownloadStatus(downloadTask.getTaskId());
			if (status == null) {
				ivStatus.setVisibility(View.GONE);
				tvFileSize.setVisibility(View.GONE);
				tvStatus.setText("");
				pbProgress.setVisibility(View.GONE);
				return;
			}

			// 更新下载按钮状态
			if (selectMode || status.getStatus().isCompleted()) {
				ivStatus.setVisibility(View.GONE);
			} else {
				ivStatus.setVisibility(View.VISIBLE);
				// The icon's drawable level is the status enum's ordinal, so reordering the
				// DownloadStatus constants changes which image each state shows.
				ivStatus.setImageLevel(status.getStatus().ordinal());
			}
			// 更新文件大小
			if (status.getFileSize() == 0) {
				tvFileSize.setVisibility(View.GONE);
			} else {
				tvFileSize.setVisibility(View.VISIBLE);
				// Zero was hidden above; a negative size shows the unknown-size label, and a
				// positive byte count is turned into a readable size by Formatter.
				tvFileSize.setText(status.getFileSize() < 0 ? "未知大小" : Formatter.formatFileSize(context, status.getFileSize()));
			}

			// 更新下载状态文字
			if (status.getStatus().isError()) {
				// The text comes from the cached status, which carries an error message only when
				// it was built with one.
				tvStatus.setText(status.getError());
			} else {
				tvStatus.setText(status.getStatus().toString());
			}

			// 更新进度条
			if (status.getStatus().isError()) {
				pbProgress.setVisibility(View.VISIBLE);
				// Error rows keep the bar at its last progress but swap in the error drawable; the
				// normal branch sets its drawable back because the holder may be reused.
				pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.dl_bg_progressbar_error));
				pbProgress.setProgress(status.getProgress());
			} else if (status.getStatus().isCompleted()) {
				// 如果完成则隐藏进度条
				pbProgress.setVisibility(View.GONE);
			} else {
				// 更新进度条状态
				pbProgress.setVisibility(View.VISIBLE);
				pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.dl_bg_progressbar_normal));
				pbProgress.setProgress(status.getProgress());
			}
		}

		public long onViewDetachedFromWindow() {
			DownloadTask downloadTask = (DownloadTask) itemView.getTag();

			// Returns -1 when the row was never populated, so removeViewHolder then removes
			// nothing unless some task has id -1.
			return downloadTask != null ? downloadTask.getTaskId(): -1;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return newViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder((BaseViewHolder) holder, position);
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		detachViewHolder((BaseViewHolder) holder);
	}

	public BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		View view = LayoutInflater.from(context).inflate(R.layout.dl_item_list_download_task, parent, false);
		return new BaseViewHolder(view);
	}

	public void bindViewHolder(BaseViewHolder holder, int position) {
		holder.populateView(getItem(position));
		// Registered under the task id so later refreshTask calls for this task reach this holder
		// while it stays attached.
		putViewHolder(getItem(position).getTaskId(), holder);

	}

	public DownloadTask getItem(int position) {
		// Returns null only when there is no list; a position outside a non-null list throws
		// IndexOutOfBoundsException.
		return getData() == null ? null : getData().get(position);
	}

	@Override
	public int getItemCount() {
		return getData() == null ? 0 : getData().size();
	}

	public void detachViewHolder(BaseViewHolder holder) {
		// Keeps the base adapter's detach behaviour before unregistering the holder.
		super.onViewDetachedFromWindow(holder);

		removeViewHolder(holder.onViewDetachedFromWindow());
	}

	/**
	 * 选择任务ID
	 * @param taskId
	 */
	public void selectTask(long taskId) {
		selectedTaskIds.add(taskId);

		// Adding an id that is already selected still redraws all rows.
		notifyDataSetChanged();
	}

	/**
	 * 取消选择任务id
	 * @param taskId
	 */
	public void deselectTask(long taskId) {
		if (selectedTaskIds.remove(taskId)) {
			// Redraws only when the id was actually in the selection.
			notifyDataSetChanged();
		}
	}

	public boolean isTaskSelected(long taskId) {
		return selectedTaskIds.contains(taskId);
	}

	public Set<Long> getSelectedTaskIds() {
		// Returns the live set, so changes made by callers alter the selection without a redraw.
		return selectedTaskIds;
	}

	public boolean isSelectMode() {
		return selectMode;
	}

	public void setSelectMode(boolean isSelectMode) {
		this.selectMode = isSelectMode;

		if (!isSelectMode) {
			// Entering select mode keeps earlier picks; leaving it discards them.
			selectedTaskIds.clear();
		}

		notifyDataSetChanged();
	}

	public void putViewHolder(long taskId, BaseViewHolder viewHolder) {
		viewHolderMap.put(taskId, viewHolder);
	}

	public void removeViewHolder(long taskId) {
		viewHolderMap.remove(taskId);
	}

	public void refreshTask(long taskId) {

		// Only attached rows are redrawn here; other rows pick up the cached status on their next
		// bind.
		if (viewHolderMap.containsKey(taskId)) {
			BaseViewHolder viewHolder = viewHolderMap.get(taskId);
			DownloadTask downloadTask = (DownloadTask) viewHolder.itemView.getTag();

			viewHolder.populateView(downloadTask);
		}
	}

}
