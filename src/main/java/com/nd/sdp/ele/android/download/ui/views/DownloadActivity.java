/*
 * Screen listing download tasks that match a filter string passed in the launch intent. Tapping a
 * row opens, pauses or resumes the task according to its cached in-memory status, or toggles its
 * selection while the menu's select mode is on, and a confirmed delete removes the selected tasks.
 * While resumed it listens for download broadcasts, refreshing the cached status and row of a task
 * on each event and reloading the list on deletions. A footer shows free external space next to
 * the byte size of the root download directory.
 */
package com.nd.sdp.ele.android.download.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.message.DownloadEventReceiver;
import com.nd.sdp.ele.android.download.core.message.OnDownloadEventCallback;
import com.nd.sdp.ele.android.download.core.service.EventDispatcher;
import com.nd.sdp.ele.android.download.core.utils.FileUtil;
import com.nd.sdp.ele.android.download.ui.R;
import com.nd.sdp.ele.android.download.ui.utils.AbsOnRecyclerItemClickListener;
import com.nd.sdp.ele.android.download.ui.utils.StoreUtil;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatus;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatusProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DownloadActivity extends AppCompatActivity implements OnDownloadEventCallback {

    /**
     * Intent extra keys written by startActivity and read back in onCreate.
     */
    static final String EXTRA_DATA_FILTER = "extraData";
    static final String CUT_IN_LINE_MODE = "cutInLineMode";

    protected SuperRecyclerView srvDownloadTask;

    protected TextView tvStorageStatus;

    protected TextView tvDelete;

    protected Toolbar toolbar;

    protected DownloadTaskAdapter mDownloadTaskAdapter;

    /**
     * The same list instance is handed to the adapter, so loadData refills it in place instead of
     * replacing it.
     */
    protected List<DownloadTask> data = new ArrayList<>();

    /**
     * When true, paused or failed tasks are resumed with startRightNow instead of start.
     */
    protected boolean mCutInLineMode;

    private DownloadEventReceiver mDownloadEventReceiver;

    protected String taskFilter;

    /**
     * Read when the activity object is constructed, so DownloadManager must already be set up
     * before the activity is launched.
     */
    protected String rootDirectory = DownloadManager.getInstance().getRootDownloadDirectory();

    public static void startActivity(Context context, String extraData) {
        startActivity(context, extraData, false);
    }

    public static void startActivity(Context context, String extraData, boolean cutInLineMode) {
        startActivity(DownloadActivity.class, context, extraData, cutInLineMode);
    }

    public static void startActivity(Class<? extends DownloadActivity> target, Context context, String extraData) {
        startActivity(target, context, extraData, false);
    }

    /**
     * Every launcher overload ends here; target allows a subclass screen to be opened, and the
     * shorter overloads pass cutInLineMode as false.
     */
    public static void startActivity(Class<? extends DownloadActivity> target, Context context, String extraData, boolean cutInLineMode) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_DATA_FILTER, extraData);
        bundle.putBoolean(CUT_IN_LINE_MODE, cutInLineMode);

        Intent intent = new Intent(context, target);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_dl_activity_download);

        tvStorageStatus = (TextView) findViewById(R.id.tv_storage_status);
        srvDownloadTask = (SuperRecyclerView) findViewById(R.id.srv_download_task);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        // getToolbar installs the toolbar as the support action bar, so it must run after
        // setContentView has inflated the layout.
        toolbar = getToolbar();

        taskFilter = getIntent().getStringExtra(EXTRA_DATA_FILTER);
        mCutInLineMode = getIntent().getBooleanExtra(CUT_IN_LINE_MODE, false);
        // The filter and mode are read before initRecyclerView, because it loads the task list
        // using taskFilter.
        initRecyclerView();
        bindDeleteAction();
        updateDownloadTotalByte();
    }

    protected void initRecyclerView() {
        mDownloadTaskAdapter = new DownloadTaskAdapter(this, data);
        srvDownloadTask.setLayoutManager(new LinearLayoutManager(this));
        srvDownloadTask.setAdapter(mDownloadTaskAdapter);
        srvDownloadTask.addOnItemTouchListener(new AbsOnRecyclerItemClickListener(this) {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the data list the adapter was given.
                DownloadTask downloadTask = data.get(position);
                // In select mode a tap only toggles selection, keyed by task id, and never starts
                // or pauses a download.
                if (mDownloadTaskAdapter.isSelectMode()) {
                    if (mDownloadTaskAdapter.isSelected(downloadTask.getTaskId())) {
                        mDownloadTaskAdapter.deselectItem(position, downloadTask.getTaskId());
                    } else {
                        mDownloadTaskAdapter.selectItem(position, downloadTask.getTaskId());
                    }
                } else {
                    // Otherwise the action depends on the cached status: completed opens the task
                    // reloaded from the DAO, waiting, preparing or downloading pauses it, paused
                    // or failed resumes it, and any other status does nothing.
                    DownloadStatus downloadStatus = MemDownloadStatusProvider.INSTANCE
                            .getDownloadStatus(downloadTask.getTaskId())
                            .getStatus();
                    if (downloadStatus.isCompleted()) {
                        onResourceOpen(DownloadTaskDao.getTask(downloadTask.getTaskId()));
                    } else if (downloadStatus.isWaiting() || downloadStatus.isPreparing()
                            || downloadStatus.isDownloading()) {
                        DownloadManager.getInstance().pause(downloadTask.getTaskId());
                    } else if (downloadStatus.isPause() || downloadStatus.isError()) {
                        if (mCutInLineMode) {
                            DownloadManager.getInstance().startRightNow(downloadTask.getTaskId());
                        } else {
                            DownloadManager.getInstance().start(downloadTask.getTaskId());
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
            public void onClick(View view) {
                // The selected ids are captured once here and used by the confirm button.
                final Set<Long> selectIds = mDownloadTaskAdapter.getSelectedTaskIds();
                if (selectIds.isEmpty()) {
                    Toast.makeText(DownloadActivity.this,
                                   getString(R.string.ele_dl_delete_task_empty),
                                   Toast.LENGTH_SHORT).show();
                } else {
                    new AlertDialog.Builder(DownloadActivity.this)
                            .setMessage(R.string.ele_dl_confirm_delete_task)
                            .setPositiveButton(R.string.ele_dl_dialog_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    for (long taskId : selectIds) {
                                        // The list is not reloaded here; it refreshes when the
                                        // deleted event for each task arrives in onDownloadEvent.
                                        DownloadManager.getInstance().delete(taskId, true);
                                    }
                                    // Leaves select mode once deletions are requested.
                                    changeSelectMode(false);
                                }
                            }).setNegativeButton(R.string.ele_dl_dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create().show();
                }
            }
        });
    }

    private void loadData() {
        data.clear();
        data.addAll(DownloadTaskDao.getTasks(taskFilter));
        mDownloadTaskAdapter.notifyDataSetChanged();
    }

    protected Toolbar getToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        toolbar.setTitle(getString(R.string.ele_dl_actionbar_title));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ele_dl_common_header_back);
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
        getMenuInflater().inflate(R.menu.ele_dl_download_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            // With no rows, select mode is refused with a message; otherwise the menu item toggles
            // it.
            if (mDownloadTaskAdapter.getItemCount() == 0) {
                Toast.makeText(this, R.string.ele_dl_task_list_empty, Toast.LENGTH_SHORT).show();
            } else {
                changeSelectMode(!mDownloadTaskAdapter.isSelectMode());
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateDownloadTotalByte() {
        // Posted to the view's queue so it runs on the main thread after pending work; the
        // recursive directory walk for the size also runs there.
        tvStorageStatus.post(new Runnable() {
            @Override
            public void run() {
                // Counts every file under the root download directory, not only the tasks in this
                // filtered list.
                long downloadTotalByte = FileUtil.getFileSize(new File(DownloadActivity.this.rootDirectory));
                tvStorageStatus.setText(String.format(
                        getString(R.string.ele_dl_download_bottom_hit),
                        StoreUtil.getAvailaleSizeFormat(),
                        Formatter.formatFileSize(DownloadActivity.this, downloadTotalByte)));
            }
        });
    }

    protected void changeSelectMode(boolean targetSelectMode) {
        // In select mode the delete button replaces the storage footer, and leaving it restores
        // the footer.
        tvStorageStatus.setVisibility(targetSelectMode ? View.GONE : View.VISIBLE);
        tvDelete.setVisibility(targetSelectMode ? View.VISIBLE : View.GONE);
        mDownloadTaskAdapter.setSelectMode(targetSelectMode);
    }

    protected void onResourceOpen(DownloadTask downloadTask) {
        // 如果外部需要自己处理离线文件的打开，那么请自行覆写该方法
        Logger.getLogger().debug("DownloadActivity", "open downloadTask " + downloadTask.getTaskId());
    }

    private void registerDownloadEvent() {
        String actionFilter = DownloadManager.getInstance().getBroadcastActionFilter();
        // A null action filter is treated as an unavailable download service: the screen shows an
        // error and closes without creating a receiver.
        if (null == actionFilter) {
            Toast.makeText(this, getString(R.string.ele_dl_service_error), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Created once and registered again on each resume.
            if (mDownloadEventReceiver == null) {
                mDownloadEventReceiver = new DownloadEventReceiver(this);
            }
            mDownloadEventReceiver.registerDownloadEvent(this);
        }
    }

    private void unregisterDownloadEvent() {
        // the receiver is never created when the service is unavailable
        if (mDownloadEventReceiver != null) {
            mDownloadEventReceiver.unregisterDownloadEvent(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerDownloadEvent();
        // Events are not received while paused, so statuses cached before the pause may be stale;
        // they are dropped and every row is redrawn.
        MemDownloadStatusProvider.INSTANCE.clearAll();
        mDownloadTaskAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so no events arrive while the screen is in the
        // background.
        unregisterDownloadEvent();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves select mode and only closes the screen when it is already off.
        if (mDownloadTaskAdapter.isSelectMode()) {
            changeSelectMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDownloadEvent(Bundle event) {

        // Progress and deletion change the bytes on disk, so the footer size is recomputed for
        // them.
        if (EventDispatcher.isProgress(event) || EventDispatcher.isDeleted(event)) {
            updateDownloadTotalByte();
        }

        long taskId = EventDispatcher.getTaskId(event);

        // A deletion drops the cached status and reloads the whole list; speed events are ignored;
        // every other event refreshes the task's cached status and redraws only its row.
        if (EventDispatcher.isDeleted(event)) {
            removeDownloadStatus(taskId);
            loadData();
        } else if (!EventDispatcher.isSpeed(event)){
            updateDownloadStatus(taskId);
            mDownloadTaskAdapter.refreshViewHolder(taskId);
        }
    }

    private void updateDownloadStatus(long taskId) {
        // Copies the task's current state from DownloadManager into the cache; a task it no longer
        // returns leaves the cache unchanged, and only a task reporting an error also stores its
        // error.
        DownloadTask downloadTask = DownloadManager.getInstance().getDownloadTask(taskId);
        if (downloadTask != null) {
            if (downloadTask.isError()) {
                MemDownloadStatusProvider.INSTANCE.putDownloadStatus(
                        taskId,
                        new MemDownloadStatus(downloadTask.getStatus(),
                                              downloadTask.getProgress(),
                                              downloadTask.getFileSize(),
                                              downloadTask.getError())
                );
            } else {
                MemDownloadStatusProvider.INSTANCE.putDownloadStatus(
                        taskId,
                        new MemDownloadStatus(downloadTask.getStatus(),
                                              downloadTask.getProgress(),
                                              downloadTask.getFileSize())
                );
            }
        }
    }

    private void removeDownloadStatus(long taskId) {
        MemDownloadStatusProvider.INSTANCE.removeDownloadStatus(taskId);
    }
}
