/*
 * RecyclerView adapter that lists download tasks, showing each one's title, size, status text and
 * icon, a progress bar and an optional selection checkbox. Every bound row's holder is recorded
 * under its task id, so updateDownloadViewHolder can redraw just that row from the task kept in
 * its view tag and the live status from MemDownloadStatusProvider. Detaching a row removes it from
 * that record. Selected task ids live in one set that the holders read while binding, and leaving
 * select mode empties that set. Each row's resource-type icon level is taken from the extra-data
 * JSON of the task's first repository.
 */
package com.nd.hy.android.course.adapter;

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

import com.nd.hy.android.course.R;
import com.nd.hy.android.course.utils.ResourceType;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatus;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatusProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EleDownloadTaskAdapter extends RecyclerView.Adapter<EleDownloadTaskAdapter.BaseViewHolder> {
    /**
     * The list is held by reference, and getData returns the same list, so outside changes show up
     * on the next bind.
     */
    private List<DownloadTask> mData;
    /**
     * When true, holders show the checkbox and hide the status icon.
     */
    private boolean mIsSelectMode;

    /**
     * Being a set, it ignores duplicate ids. getSelectTaskId returns this live set, not a copy.
     */
    private Set<Long> mSelectIds;
    /**
     * Task id to the holder that was last bound for it; binding the same id again overwrites the
     * entry.
     */
    private Map<Long, BaseViewHolder> mTaskViewHolderMapping = new HashMap<>();
    /**
     * Used by the holders to format file sizes and load strings and drawables.
     */
    private Context context;

    public EleDownloadTaskAdapter(Context context, List<DownloadTask> data) {
        this.context = context;
        mData = data;
        mSelectIds = new HashSet<>();
    }

    public List<DownloadTask> getData() {
        return mData;
    }

    public Integer getSelectedCount(){
        // An empty set gives 0, the same result as size().
        return mSelectIds!=null&&!mSelectIds.isEmpty()? mSelectIds.size() : 0 ;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This local context is the parent's and is used only for inflation; the holders use the
        // field instead.
        Context context = parent.getContext();
        LayoutInflater t = LayoutInflater.from(context);
        View itemView = t.inflate(R.layout.course_dl_item_list_download_task, parent, false);
        BaseViewHolder holder = new BaseViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The row is populated first, which stores the task in the view tag, and then registered
        // so live updates can find it.
        holder.populateView(getItem(position));
        addMonitorTask(getItem(position).getTaskId(), holder);
    }

    public DownloadTask getItem(int position) {
        // A null list yields null, but a position out of range still throws.
        return getData() == null ? null : getData().get(position);
    }

    @Override
    public int getItemCount() {
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // The holder reports the task id from its tag, or -1 if it was never populated; removing
        // -1 changes nothing unless a task actually has that id.
        removeMonitorTask(holder.onViewDetachedFromWindow());
    }

    public void select(long taskId) {
        mSelectIds.add(taskId);
        // The whole list is refreshed, even when the id was already selected.
        notifyDataSetChanged();
    }

    public void unselect(long taskId) {
        // The list is refreshed only if the id was actually in the set.
        boolean isRemove = mSelectIds.remove(taskId);
        if (isRemove) {
            notifyDataSetChanged();
        }
    }

    public void selectAll() {
        // mData must be non-null here; every task's id ends up in the set.
        for (DownloadTask downloadTask : mData) {
            long taskId = downloadTask.getTaskId();
            if (!mSelectIds.contains(taskId)) {
                mSelectIds.add(taskId);
            }
        }
        notifyDataSetChanged();
    }

    public void unselectAll() {
        mSelectIds.clear();
        notifyDataSetChanged();
    }

    public boolean isChecked(long taskId) {
        return mSelectIds.contains(taskId);
    }

    public Set<Long> getSelectTaskId() {
        return mSelectIds;
    }

    public boolean isSelectMode() {
        return mIsSelectMode;
    }

    public void setSelectMode(boolean isSelectMode) {
        mIsSelectMode = isSelectMode;
        // Turning select mode off also clears the selection, while turning it on keeps any ids
        // already chosen.
        if (!isSelectMode) {
            mSelectIds.clear();
        }
        notifyDataSetChanged();
    }

    public void addMonitorTask(long taskId, BaseViewHolder viewHolder) {
        mTaskViewHolderMapping.put(taskId, viewHolder);
    }

    public void removeMonitorTask(long taskId) {
        mTaskViewHolderMapping.remove(taskId);
    }

    public void updateDownloadViewHolder(long taskId) {
        // Only rows currently registered are redrawn. The task comes from the tag set at the last
        // bind, and its status is read again from the provider.
        if (mTaskViewHolderMapping.containsKey(taskId)) {
            BaseViewHolder viewHolder = mTaskViewHolderMapping.get(taskId);
            DownloadTask downloadTask = (DownloadTask) viewHolder.itemView.getTag();
            viewHolder.populateView(downloadTask);
        }
    }

    /**
     * Holds the row's views, looked up once, so that binding does not search the layout again.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvFileSize;
        TextView tvStatus;
        CheckBox cbCheckBox;
        ImageView ivResourceType;
        ImageView ivStatus;
        ProgressBar pbProgress;

        public BaseViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvFileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            ivResourceType = (ImageView) itemView.findViewById(R.id.iv_resource_type);
            ivStatus = (ImageView) itemView.findViewById(R.id.iv_status);
            cbCheckBox = (CheckBox) itemView.findViewById(R.id.cb_checkbox);
            pbProgress = (ProgressBar) itemView.findViewById(R.id.pb_progress);
        }

        /**
         * Any exception thrown while binding, such as one from a null status or a missing icon
         * drawable, is printed, and the row keeps whatever it had already been given.
         */
        public void populateView(DownloadTask downloadTask) {
            try {
                // The tag is set first because detaching a row and updating it both read the task
                // back from it.
                itemView.setTag(downloadTask);
                tvTitle.setText(downloadTask.getTitle());
                cbCheckBox.setVisibility(mIsSelectMode ? View.VISIBLE : View.GONE);
                cbCheckBox.setChecked(mSelectIds.contains(downloadTask.getTaskId()));
                MemDownloadStatus status = MemDownloadStatusProvider.INSTANCE.getDownloadStatus(downloadTask.getTaskId());

                // 显示下载状态
                if (mIsSelectMode || status.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                    ivStatus.setVisibility(View.GONE);
                } else {
                    ivStatus.setVisibility(View.VISIBLE);
                    ivStatus.setImageLevel(status.getStatus().ordinal());
                }

                // 设置文件大小
                if (status.getFileSize() == 0) {
                    tvFileSize.setVisibility(View.GONE);
                } else {
                    tvFileSize.setVisibility(View.VISIBLE);
                    tvFileSize.setText(status.getFileSize() < 0 ? context.getResources().getString(R.string.course_size_unknown) : Formatter.formatFileSize(context, status.getFileSize()));
                }
                // 设置文件状态
                if (status.getStatus() == DownloadStatus.STATUS_ERROR) {
                    tvStatus.setText(status.getError());
                } else {
                    tvStatus.setText(getStatusResId(status.getStatus()));
                }

                //设置图标
                ivResourceType.getDrawable().setLevel(getResourseLevel(downloadTask));

                //设置进度条
                if (status.getStatus() == DownloadStatus.STATUS_ERROR) {
                    pbProgress.setVisibility(View.VISIBLE);
                    pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.ele_dl_bg_progressbar_error));
                    pbProgress.setProgress(status.getProgress());
                } else if (status.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                    pbProgress.setVisibility(View.GONE);
                } else {
                    pbProgress.setVisibility(View.VISIBLE);
                    pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.ele_dl_bg_progressbar_normal));
                    pbProgress.setProgress(status.getProgress());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The match against the enum constant names is exact and case-sensitive. For example,
         * "VIDEO" gets VIDEO's icon level, while "video" or null gets 0.
         */
        private int getResourseLevel(DownloadTask downloadTask) {
            int iv_level = 0;
            String type = getResourseTypeName(downloadTask);
            if (type != null) {
                if (type.equals(ResourceType.VIDEO.name())) {
                    iv_level = ResourceType.VIDEO.getIconDrawableLevel();
                } else if (type.equals(ResourceType.DOCUMENT.name())) {
                    iv_level = ResourceType.DOCUMENT.getIconDrawableLevel();
                }
            }
            return iv_level;
        }

        /**
         * Only the first repository is read. An empty list returns null, and unparseable JSON is
         * printed and also returns null. If the key "repoExtraDataType" is absent, optString
         * returns an empty string, which then maps to icon level 0.
         */
        private String getResourseTypeName(DownloadTask downloadTask){
            String resourseTypeName = null;
            List<ResourceRepository> resourceRepositorys = downloadTask.getRepositories();
            if (resourceRepositorys.size() > 0) {
                String repoExtraData = resourceRepositorys.get(0).getExtraData();
                try {
                    JSONObject jsonObject = new JSONObject(repoExtraData);
                    resourseTypeName = jsonObject.optString("repoExtraDataType");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return resourseTypeName;
        }

        /**
         * Returns the id of the task last bound to this row, or -1 if no task has been bound yet.
         */
        public long onViewDetachedFromWindow() {
            DownloadTask downloadTask = (DownloadTask) itemView.getTag();
            return downloadTask != null ? downloadTask.getTaskId() : -1;
        }

        /**
         * Maps each status to its display string. Both kinds of pause share the same pause text,
         * and the undefined string is the starting value before the switch.
         */
        private int getStatusResId(DownloadStatus mDownloadStatus) {
            int stautsResId = R.string.course_download_status_undefined;
            switch (mDownloadStatus) {
                case STATUS_WAITING:
                    stautsResId = R.string.course_download_status_waiting;
                    break;
                case STATUS_PREPARING:
                    stautsResId = R.string.course_download_status_preparing;
                    break;
                case STATUS_DOWNLOADING:
                    stautsResId = R.string.course_download_status_downloading;
                    break;
                case STATUS_PAUSE:
                    stautsResId = R.string.course_download_status_pause;
                    break;
                case STATUS_PAUSE_FOR_NETWORK_CHANGE:
                    stautsResId = R.string.course_download_status_network_change;
                    break;
                case STATUS_PAUSE_FOR_NETWORK:
                    stautsResId = R.string.course_download_status_pause_for_network;
                    break;
                case STATUS_ERROR:
                    stautsResId = R.string.course_download_status_error;
                    break;
                case STATUS_PAUSE_FOR_SHUTDOWN:
                    stautsResId = R.string.course_download_status_pause;
                    break;
                case STATUS_COMPLETED:
                    stautsResId = R.string.course_download_status_completed;
                    break;
                case STATUS_UNDEFINED:
                    stautsResId = R.string.course_download_status_undefined;
                    break;
            }
            return stautsResId;
        }
    }
}
