/*
 * Shows the download tasks that match a filter passed in the launching Intent, and lets the user
 * pause, resume, open or delete them. Tasks are loaded into the data list given to
 * DownloadTaskAdapter, and taps are forwarded to DownloadManager, which changes task state. While
 * the screen is resumed, a local broadcast receiver turns download events into per-task status
 * snapshots in MemDownloadStatusProvider, row refreshes, list reloads and a recomputed storage
 * line. A select mode, toggled from the menu and left by pressing back or after deleting, makes
 * taps mark tasks for deletion instead of controlling them.
 */
package com.nd.hy.android.download.ui.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.service.EventDispatcher;
import com.nd.hy.android.download.core.utils.FileUtil;
import com.nd.hy.android.download.ui.R;
import com.nd.hy.android.download.ui.utils.AbsOnRecyclerItemClickListener;
import com.nd.hy.android.download.ui.utils.StoreUtil;
import com.nd.hy.android.download.ui.views.status.MemDownloadStatus;
import com.nd.hy.android.download.ui.views.status.MemDownloadStatusProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 下载列表界面
 * <p>
 */
public class DownloadActivity extends AppCompatActivity {

    /**
     * These extra keys are written by startActivity and read back in onCreate, so both sides must
     * use the same values.
     */
    final static String EXTRA_DATA_FILTER = "extraData";
    final static String CUT_IN_LINE_MODE = "cutInLineMode";

    protected Toolbar toolbar;
    protected TextView tvStorageStatus;
    protected SuperRecyclerView srvDownloadTask;
    protected DownloadTaskAdapter mDownloadTaskAdapter;
    protected TextView tvDelete;

    protected List<DownloadTask> data = new ArrayList<>();
    /**
     * Evaluated when the activity object is constructed, so a root directory changed later in
     * DownloadManager is not seen by this screen.
     */
    protected String rootDirectory = DownloadManager.getInstance().getRootDownloadDirectory();

    public static void startActivity(Context context, String taskFilter) {
        startActivity(context, taskFilter, false);
    }

    public static void startActivity(Context context,
                              String taskFilter,
                              boolean cutInLineMode) {
        startActivity(DownloadActivity.class, context, taskFilter, cutInLineMode);
    }

    public static void startActivity(Class<? extends DownloadActivity> clazz,
                              Context context,
                              String taskFilter) {
        startActivity(clazz, context, taskFilter, false);
    }

    /**
     * Every overload ends here. clazz lets a subclass of this activity be launched with the same
     * extras, and the shorter overloads pass false for cutInLineMode.
     */
    public static void startActivity(Class<? extends DownloadActivity> clazz,
                              Context context,
                              String taskFilter,
                              boolean cutInLineMode) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_DATA_FILTER, taskFilter);
        bundle.putBoolean(CUT_IN_LINE_MODE, cutInLineMode);

        Intent intent = new Intent(context, clazz);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * When true, resuming a paused or failed task calls startRightNow instead of start.
     */
    protected boolean mCutInLineMode;
    protected String taskFilter;
    private DownloadEventReceiver2 mDownloadEventReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_activity_download);
        tvStorageStatus = (TextView) findViewById(R.id.tv_storage_status);
        srvDownloadTask = (SuperRecyclerView) findViewById(R.id.srv_download_task);
        tvDelete = (TextView) findViewById(R.id.tv_delete);

        toolbar = getToolbar();

        // The filter must be read before initRecyclerView, because that method calls loadData,
        // which queries tasks with it. A missing extra leaves the filter null.
        taskFilter = getIntent().getStringExtra(EXTRA_DATA_FILTER);
        mCutInLineMode = getIntent().getBooleanExtra(CUT_IN_LINE_MODE, false);

        initRecyclerView();
        bindDeleteAction();

        updateDownloadTotalByte();
    }

    protected void initRecyclerView() {
        mDownloadTaskAdapter = new DownloadTaskAdapter(DownloadActivity.this, data);
        srvDownloadTask.setLayoutManager(new LinearLayoutManager(this));
        srvDownloadTask.setAdapter(mDownloadTaskAdapter);
        srvDownloadTask.addOnItemTouchListener(new AbsOnRecyclerItemClickListener(this) {
            @Override
            public void onItemClick(View view, int position) {
                // The row's task is a snapshot from the last loadData, so its current state is
                // fetched from DownloadManager by id. The snapshot is used only when the manager
                // returns null.
                final DownloadTask listedTask = data.get(position);
                final DownloadTask latestTask = DownloadManager.getInstance().getDownloadTask(listedTask.getTaskId());
                final DownloadTask downloadTask = latestTask != null ? latestTask : listedTask;
                // In select mode a tap only toggles selection by task id. Otherwise the task's
                // state picks the action, and a state that matches none of the checks does
                // nothing.
                if (mDownloadTaskAdapter.isSelectMode()) {
                    if (mDownloadTaskAdapter.isTaskSelected(downloadTask.getTaskId())) {
                        mDownloadTaskAdapter.deselectTask(downloadTask.getTaskId());
                    } else {
                        mDownloadTaskAdapter.selectTask(downloadTask.getTaskId());
                    }
                } else {
                    if (downloadTask.isCompleted()) {
                        onResourceOpen(downloadTask);
                    } else {
                        if (downloadTask.isWaiting() || downloadTask.isPreparing() || downloadTask.isDownloading()) {
                            DownloadManager.getInstance().pause(downloadTask.getTaskId());
                        } else if (downloadTask.isPause() || downloadTask.isError()) {
                            if (mCutInLineMode) {
                                DownloadManager.getInstance().startRightNow(downloadTask.getTaskId());
                            } else {
                                DownloadManager.getInstance().start(downloadTask.getTaskId());
                            }
                        }
                    }
                }
            }
        });

        loadData();
    }

    protected void bindDeleteAction() {
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is captured when Delete is pressed, and the confirm handler
                // deletes exactly those ids. An empty selection only shows a toast.
                final Set<Long> selectIds = mDownloadTaskAdapter.getSelectedTaskIds();
                if (selectIds.isEmpty()) {
                    Toast.makeText(DownloadActivity.this, getString(R.string.dl_delete_task_empty), Toast.LENGTH_SHORT).show();
                } else {
                    new AlertDialog.Builder(DownloadActivity.this)
                            .setMessage(R.string.dl_confirm_delete_task)
                            .setPositiveButton(R.string.dl_dialog_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    for (long taskId : selectIds) {
                                        DownloadManager.getInstance().delete(taskId, true);
                                    }
                                    // Select mode is left right after the delete calls. The list
                                    // itself is reloaded only when a deleted event reaches the
                                    // receiver.
                                    changeSelectMode(false);
                                }
                            }).setNegativeButton(R.string.dl_dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).create().show();
                }
            }
        });
    }

    /**
     * Refills the list in place, keeping the same reference that initRecyclerView handed to the
     * adapter, then redraws every row.
     */
    private void loadData() {
        data.clear();
        data.addAll(DownloadTaskDao.getTasks(taskFilter));

        mDownloadTaskAdapter.notifyDataSetChanged();
    }

    protected Toolbar getToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        toolbar.setTitle(getString(R.string.dl_actionbar_title));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.dl_common_header_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return toolbar;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dl_download_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            changeSelectMode(!mDownloadTaskAdapter.isSelectMode());
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateDownloadTotalByte() {
        // Posting queues the work on the view's UI thread. Each run walks the whole download root
        // recursively, so the full tree is summed again on every progress event.
        tvStorageStatus.post(new Runnable() {
            @Override
            public void run() {
                long downloadTotalByte = FileUtil.getFileSize(new File(rootDirectory));
                tvStorageStatus.setText(String.format(getString(R.string.dl_download_bottom_hit), StoreUtil.getAvailaleSizeFormat(), Formatter.formatFileSize(DownloadActivity.this, downloadTotalByte)));
            }
        });
    }

    /**
     * The storage line and the delete button are shown alternately, so exactly one of them is
     * visible, and the adapter is told the new mode.
     */
    protected void changeSelectMode(boolean targetSelectMode) {
        tvStorageStatus.setVisibility(targetSelectMode ? View.GONE : View.VISIBLE);
        tvDelete.setVisibility(targetSelectMode ? View.VISIBLE : View.GONE);

        mDownloadTaskAdapter.setSelectMode(targetSelectMode);
    }

    /**
     * Called for a completed task in normal mode. Here it only logs the id, and because it is
     * protected a subclass can override it to open the file.
     */
    protected void onResourceOpen(DownloadTask downloadTask) {
        Log.d("DownloadActivity", "open downloadTask " + downloadTask.getTaskId());
    }

    private void registerDownloadEvent() {
        if (mDownloadEventReceiver == null) {
            mDownloadEventReceiver = new DownloadEventReceiver2();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nd.hy.android.component.download.DownloadService");
        // Only events broadcast locally with this action reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mDownloadEventReceiver, filter);
    }

    private void unregisterDownloadEvent() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDownloadEventReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerDownloadEvent();
        // No events are received while the screen is paused, so every saved status snapshot is
        // dropped before redrawing rather than keeping values that may be stale.
        MemDownloadStatusProvider.INSTANCE.clearAll();
        mDownloadTaskAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with registering in onResume, so the receiver is attached only
        // while the screen is in the foreground.
        unregisterDownloadEvent();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves select mode, and it closes the screen only when not selecting.
        if (mDownloadTaskAdapter.isSelectMode()) {
            changeSelectMode(false);
        } else {
            super.onBackPressed();
        }
    }


    private class DownloadEventReceiver2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (EventDispatcher.isDownloadEvent(intent)) {
                // Progress and delete events change the bytes on disk, so the storage line is
                // recomputed only for those events.
                if (EventDispatcher.isProgress(intent.getExtras()) || EventDispatcher.isDeleted(intent.getExtras())) {
                    updateDownloadTotalByte();
                }
                long taskId = EventDispatcher.getTaskId(intent.getExtras());
                // A deleted task leaves the list, so its snapshot is removed and the whole list is
                // reloaded. Any other event stores a fresh snapshot and redraws only that task's
                // row.
                if (EventDispatcher.isDeleted(intent.getExtras())) {
                    removeTaskStatus(taskId);
                    loadData();
                } else {
                    saveTaskStatus(taskId);
                    mDownloadTaskAdapter.refreshTask(taskId);
                }

            }
        }

        /**
         * Nothing is stored when the manager no longer knows the task. For a task in the error
         * state, the snapshot also carries its error.
         */
        private void saveTaskStatus(long taskId) {
            DownloadTask downloadTask = DownloadManager.getInstance().getDownloadTask(taskId);
            if (downloadTask != null) {
                if (downloadTask.isError()) {
                    MemDownloadStatusProvider.INSTANCE.putDownloadStatus(
                            taskId,
                            new MemDownloadStatus(downloadTask.getStatus(), downloadTask.getProgress(), downloadTask.getFileSize(), downloadTask.getError())
                    );
                } else {
                    MemDownloadStatusProvider.INSTANCE.putDownloadStatus(
                            taskId,
                            new MemDownloadStatus(downloadTask.getStatus(), downloadTask.getProgress(), downloadTask.getFileSize())
                    );
                }
            }
        }

        private void removeTaskStatus(long taskId) {
            MemDownloadStatusProvider.INSTANCE.removeDownloadStatus(taskId);
        }
    }

}
