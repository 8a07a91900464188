/*
 * Shows the download tasks matching an optional filter taken from the host activity's intent, and
 * lets the user tap a row to open, pause or resume it, or switch into a select mode from the menu
 * to delete several tasks at once. The task list `data` is the same list object the adapter
 * renders, so `loadData` refills it in place and then notifies the adapter. While the fragment is
 * resumed, a local broadcast receiver turns download events into entries in the shared
 * `MemDownloadStatusProvider` cache and refreshes just the affected row. A deleted event reloads
 * the whole list instead. Progress and deleted events also recompute the storage summary line.
 */
package com.nd.hy.android.elearning.view.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.service.EventDispatcher;
import com.nd.sdp.ele.android.download.core.utils.FileUtil;
import com.nd.sdp.ele.android.download.ui.utils.AbsOnRecyclerItemClickListener;
import com.nd.sdp.ele.android.download.ui.utils.StoreUtil;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatus;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatusProvider;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@Deprecated
public class EleDownloadManagerFrag extends BaseStudyTabFragment {

    public static final String TAG = EleDownloadManagerFrag.class.getSimpleName();
    /**
     * Intent extra key whose string value becomes `taskFilter` and is passed to
     * `DownloadTaskDao.getTasks` on every reload.
     */
    static final String EXTRA_DATA_FILTER = "extraData";

    protected TextView tvStorageStatus;
    protected SuperRecyclerView srvDownloadTask;
    /**
     * Shared by reference with `mDownloadTaskAdapter`; it must be mutated in place, not
     * reassigned, or the adapter keeps showing the old list.
     */
    protected List<DownloadTask> data = new ArrayList<>();
    protected EleDownloadTaskAdapter mDownloadTaskAdapter;
    protected Toolbar toolbar;
    protected TextView tvDelete;

    private DownloadEventReceiver2 mDownloadEventReceiver;

    protected String taskFilter;
    /**
     * Read once, when the fragment instance is constructed; the storage summary measures
     * everything under this directory.
     */
    protected String rootDirectory = DownloadManager.getInstance().getRootDownloadDirectory();

    @Override
    protected int getLayoutId() {
        return R.layout.ele_dl_download_layout;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // `initData` runs first so that `taskFilter` is set before `initView` triggers the first
        // `loadData`.
        initData();
        initView();
    }

    private void initData() {
        try {
            taskFilter = getActivity().getIntent().getStringExtra(EXTRA_DATA_FILTER);
        } catch (Exception e) {
            e.printStackTrace();
            showSnackBar(e.getMessage());
        }

    }

    private void initView() {
        tvStorageStatus = (TextView) findViewCall(R.id.tv_storage_status);
        srvDownloadTask = (SuperRecyclerView) findViewCall(R.id.srv_download_task);
        tvDelete = (TextView) findViewCall(R.id.tv_delete);
        toolbar = getToolbar();

        // `initRecyclerView` must run before `bindDeleteAction` and any event handling, because
        // both depend on `mDownloadTaskAdapter`, which is created there.
        initRecyclerView();
        bindDeleteAction();
    }

    protected void initRecyclerView() {
        mDownloadTaskAdapter = new EleDownloadTaskAdapter(getActivity(), data);
        srvDownloadTask.setLayoutManager(new LinearLayoutManager(getActivity()));
        srvDownloadTask.setAdapter(mDownloadTaskAdapter);
        srvDownloadTask.addOnItemTouchListener(new AbsOnRecyclerItemClickListener(getActivity()) {
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

            @Override
            public void onItemClick(View v, int position) {
                // `position` indexes `data` directly, which matches the adapter because both use
                // the same list.
                DownloadTask task = data.get(position);
                // In select mode a tap only toggles that task's id in the adapter's selection set.
                // Outside select mode the task's own status decides the action, and any status not
                // listed below, such as a network pause, does nothing.
                if (mDownloadTaskAdapter.isSelectMode()) {
                    if (mDownloadTaskAdapter.isTaskSelected(task.getTaskId())) {
                        mDownloadTaskAdapter.deselectTask(task.getTaskId());
                    } else {
                        mDownloadTaskAdapter.selectTask(task.getTaskId());
                    }
                } else {
                    if (task.isCompleted()) {
                        onResourceOpen(task);
                    } else if (task.isWaiting() || task.isPreparing() || task.isDownloading()) {
                        DownloadManager.getInstance().pause(task.getTaskId());
                    } else if (task.isPause() || task.isError()) {
                        DownloadManager.getInstance().start(task.getTaskId());
                    }
                }
            }
        });
        // Called last because `loadData` notifies `mDownloadTaskAdapter`, which is only assigned
        // at the top of this method.
        loadData();
    }

    protected void bindDeleteAction() {
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the adapter's live selection set, not a copy.
                final Set<Long> selectIds = mDownloadTaskAdapter.getSelectedIds();
                if (selectIds.isEmpty()) {
                    Toast.makeText(getActivity(), getString(R.string.dl_delete_task_empty), Toast.LENGTH_SHORT).show();
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.dl_confirm_delete_task)
                            .setPositiveButton(R.string.dl_dialog_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The loop has to finish before `changeSelectMode(false)`,
                                    // since leaving select mode clears this same set. No reload
                                    // happens here; rows disappear when deleted events reach the
                                    // receiver and it calls `loadData`.
                                    for (long taskId : selectIds) {
                                        DownloadManager.getInstance().delete(taskId, true);
                                    }
                                    changeSelectMode(false);
                                }
                            })
                            .setNegativeButton(R.string.dl_dialog_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
            }
        });
    }

    private void loadData() {
        // Clear-then-add keeps the list instance the adapter holds.
        data.clear();
        data.addAll(DownloadTaskDao.getTasks(taskFilter));
        mDownloadTaskAdapter.notifyDataSetChanged();
    }

    protected Toolbar getToolbar() {
        Toolbar toolbar = (Toolbar) findViewCall(R.id.tb_toolbar);
        toolbar.setTitle(getString(R.string.dl_actionbar_title));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationIcon(R.drawable.dl_common_header_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return toolbar;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getActivity().getMenuInflater().inflate(R.menu.dl_download_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.menu_delete) {
            // Toggles select mode; leaving it also drops the current selection inside the adapter.
            changeSelectMode(!mDownloadTaskAdapter.isSelectMode());
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * 更新全部缓存文件大小
     */
    private void updateDownloadTotalByte() {
        // Posting to the view's queue defers the work to the UI thread after the view is attached.
        // Both the directory size and the available space are computed on that thread.
        tvStorageStatus.post(new Runnable() {
            @Override
            public void run() {
                long totalSize = FileUtil.getFileSize(new File(rootDirectory));
                // The format string takes two values: the available storage (already formatted)
                // and the total size of `rootDirectory`.
                tvStorageStatus.setText(String.format(getString(R.string.dl_download_bottom_hit),
                        StoreUtil.getAvailaleSizeFormat(), Formatter.formatFileSize(getActivity(), totalSize)));
            }
        });
    }

    protected void changeSelectMode(final boolean targetSelectMode) {
        // The storage line and the delete button swap places, so exactly one of them is visible at
        // a time.
        tvStorageStatus.setVisibility(targetSelectMode ? View.GONE : View.VISIBLE);
        tvDelete.setVisibility(targetSelectMode ? View.VISIBLE : View.GONE);
        mDownloadTaskAdapter.setSelectMode(targetSelectMode);
    }

    /**
     * The base behaviour only logs; completed-task taps reach here.
     */
    protected void onResourceOpen(DownloadTask task) {
        Logger.d(TAG, "onResourceOpen()", "open downloadTask " + task.getTaskId());
    }

    private void registerDownloadEvent() {
        // The receiver is created once and reused across resume/pause cycles.
        if (mDownloadEventReceiver == null) {
            mDownloadEventReceiver = new EleDownloadManagerFrag.DownloadEventReceiver2();
        }

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.nd.hy.android.component.download.DownloadService");

        // Registration lasts from `onResume` to `onPause`, so events fired while the fragment is
        // paused are never received.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mDownloadEventReceiver, intentFilter);
    }


    private void unregisterDownloadEvent() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mDownloadEventReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerDownloadEvent();
        // Clearing the cache drops entries that may have gone stale while events were
        // unregistered. Rows then show their neutral state until a new event repopulates the entry
        // for that task.
        MemDownloadStatusProvider.INSTANCE.clearAll();
        mDownloadTaskAdapter.notifyDataSetChanged();
        updateDownloadTotalByte();

    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterDownloadEvent();
    }

    private class DownloadEventReceiver2 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (EventDispatcher.isDownloadEvent(context, intent)) {

                // Only progress and deleted events change disk usage, so only they refresh the
                // storage line.
                if (EventDispatcher.isProgress(intent.getExtras()) || EventDispatcher.isDeleted(intent.getExtras())) {
                    updateDownloadTotalByte();
                }
                long taskId = EventDispatcher.getTaskId(intent.getExtras());
                if (EventDispatcher.isDeleted(intent.getExtras())) {
                    // The cache entry is removed before reloading, so a deleted task leaves
                    // nothing behind in the shared cache.
                    removeDownloadStatus(taskId);
                    loadData();
                } else {
                    updateDownloadStatus(taskId);
                    // Only repaints the row currently bound to this id; if that row is off screen
                    // nothing is redrawn until it is bound again.
                    mDownloadTaskAdapter.refreshTask(taskId);
                }
            }
        }

        private void updateDownloadStatus(long taskId) {
            // If the task can no longer be found, the cache keeps whatever entry it had before.
            DownloadTask task = DownloadManager.getInstance().getDownloadTask(taskId);
            if (task != null) {
                if (task.isError()) {
                    // Error snapshots also carry the error message, which the adapter shows as the
                    // row's status text.
                    MemDownloadStatusProvider.INSTANCE.putDownloadStatus(taskId,
                            new MemDownloadStatus(task.getStatus(), task.getProgress(), task.getFileSize(), task.getError()));
                } else {
                    MemDownloadStatusProvider.INSTANCE.putDownloadStatus(taskId,
                            new MemDownloadStatus(task.getStatus(), task.getProgress(), task.getFileSize()));
                }
            }
        }

        private void removeDownloadStatus(long taskId) {
            MemDownloadStatusProvider.INSTANCE.removeDownloadStatus(taskId);
        }
    }

    @Override
    public int getSubPageTitle() {
        return R.string.ele_download;
    }
}
