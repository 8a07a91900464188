/*
 * Lists the stored download tasks that match a filter passed in the launching intent, lets the
 * user pause, resume or open each one, and offers a select mode for deleting several at once.
 * onCreate binds the views, builds the adapter over the shared data list and fills it from
 * EleDownloadTaskDao. The adapter holds the selection, and mSelectCount copies its count so
 * updateDeleteBtnText can label the delete and select-all controls. While the screen is resumed, a
 * local broadcast receiver follows download events: deletions reload the list, and other events
 * cache the task's status in MemDownloadStatusProvider and refresh one row.
 */
package com.nd.hy.android.elearning.view.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.service.EventDispatcher;
import com.nd.sdp.ele.android.download.ui.utils.AbsOnRecyclerItemClickListener;
import com.nd.sdp.ele.android.download.ui.utils.StoreUtil;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatus;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatusProvider;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.download.dao.EleDownloadTaskDao;
import com.nd.hy.android.elearning.widget.CommonConfirmDlg;
import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.player.CoursePlayerLauncher;
import com.nd.hy.android.platform.course.core.player.reader.html5.WebViewActivity;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

// 下载管理
public class EleDownloadManagerActivity extends AppCompatActivity
{
    /**
     * Key of the bundle extra that holds the task filter; startActivity writes it and onCreate
     * reads it back.
     */
    static final String EXTRA_DATA_FILTER = "extraData";
    public static final String TAG = EleDownloadManagerActivity.class.getSimpleName();
    protected ImageView ivCancel;
    private CoursePlayerLauncher mCoursePlayerLauncher;
    private DownloadEventReceiver mDownloadEventReceiver;
    protected EleDownloadTaskAdapter mDownloadTaskAdapter;
    protected LinearLayout mLlDelete;
    private LinearLayout mLlSelectAll;
    /**
     * Copy of the adapter's selected count, updated after each selection change; the select-all
     * toggle compares it with data.size() to choose between clearing and selecting all.
     */
    protected int mSelectCount;
    private TextView mTvDelete;
    private TextView mTvSelectAll;
    private LinearLayout mllDelbar;
    protected SuperRecyclerView srvDownloadTask;
    /**
     * Filter from the intent, passed to EleDownloadTaskDao.getTasks on each loadData; it is null
     * when the extra is absent.
     */
    protected String taskFilter;
    protected TextView tvCenter;
    protected TextView tvRight;
    protected TextView tvStorageStatus;
    /**
     * The adapter receives this list instance, so loadData refills it in place and tap positions
     * index straight into it.
     */
    protected List<DownloadTask> data = new ArrayList<>();

    /**
     * Launches the given activity class, which can be this one or a subclass, with the filter
     * stored under EXTRA_DATA_FILTER.
     */
    public static void startActivity(Class<? extends Activity> clazz, Context context, String taskFilter)
    {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_DATA_FILTER, taskFilter);
        Intent intent = new Intent(context, clazz);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_dl_download_layout);
        tvStorageStatus = (TextView) findViewById(R.id.tv_storage_status);
        srvDownloadTask = (SuperRecyclerView) findViewById(R.id.srv_download_task);

        mllDelbar = (LinearLayout) findViewById(R.id.ll_delete_bar);
        mLlSelectAll = (LinearLayout) findViewById(R.id.ll_select_all);
        mTvSelectAll = (TextView) findViewById(R.id.tv_select_all);
        mLlDelete = (LinearLayout) findViewById(R.id.ll_delete);
        mTvDelete = (TextView) findViewById(R.id.tv_delete);

        // The filter must be read before initRecyclerView, because that method calls loadData,
        // which queries with it.
        taskFilter = getIntent().getStringExtra(EXTRA_DATA_FILTER);

        mCoursePlayerLauncher = new CoursePlayerLauncher(this);

        initHeaderView();

        // Creates the adapter that the header and delete-bar listeners use when they are clicked,
        // and loads the first page of data.
        initRecyclerView();
        bindDeleteAction();
    }

    private void initHeaderView()
    {
        ivCancel = (ImageView) findViewById(R.id.iv_cancel);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        tvRight = (TextView) findViewById(R.id.tv_edit);
        ivCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // Skips finish when the activity is already finishing, so repeated taps do not
                // call it twice.
                if (!isFinishing())
                {
                    finish();
                }
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // The edit button toggles select mode, and changeSelectMode swaps its label
                // between edit and cancel.
                changeSelectMode(!mDownloadTaskAdapter.isSelectMode());
            }
        });
    }

    private Activity getActivity()
    {
        return this;
    }

    protected void initRecyclerView()
    {
        // The adapter is created before anything reads the selection, so getCheckedCount returns
        // real counts from here on.
        mDownloadTaskAdapter = new EleDownloadTaskAdapter(getActivity(), data);
        srvDownloadTask.setLayoutManager(new LinearLayoutManager(getActivity()));
        srvDownloadTask.setAdapter(mDownloadTaskAdapter);

        srvDownloadTask.addOnItemTouchListener(new AbsOnRecyclerItemClickListener(getActivity())
        {
            @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
            {

            }

            @Override public void onItemClick(View view, int position)
            {
                try
                {
                    // Acts only when the position falls inside the list; with 3 tasks, position 2
                    // passes (3 >= 3) and position 3 is ignored.
                    if ((data == null) || (data.size() >= position + 1))
                    {
                        DownloadTask downloadTask = data.get(position);
                        // In select mode a tap toggles the task's selection by id, then refreshes
                        // the count and labels; outside select mode the tap acts on the task
                        // according to its state.
                        if (mDownloadTaskAdapter.isSelectMode())
                        {
                            if (mDownloadTaskAdapter.isTaskSelected(downloadTask.getTaskId()))
                            {
                                mDownloadTaskAdapter.deselectTask(downloadTask.getTaskId());
                            }
                            else
                            {
                                mDownloadTaskAdapter.selectTask(downloadTask.getTaskId());
                            }
                            mSelectCount = getCheckedCount();
                            updateDeleteBtnText();
                        }
                        else
                        {
                            // Completed tasks open, waiting, preparing or downloading tasks pause,
                            // and paused or failed tasks start again; a task in any other state is
                            // left alone.
                            if (downloadTask.isCompleted())
                            {
                                onResourceOpen(downloadTask);
                            }
                            else if (downloadTask.isWaiting() || downloadTask.isPreparing()
                                || downloadTask.isDownloading())
                            {
                                DownloadManager.getInstance().pause(downloadTask.getTaskId());
                            }
                            else if (downloadTask.isPause() || downloadTask.isError())
                            {
                                DownloadManager.getInstance().start(downloadTask.getTaskId());
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    // Any failure while handling a tap is only printed, so a bad row does not end
                    // the activity.
                    e.printStackTrace();
                }
            }
        });
        // Initial load, then the count and labels are synced with the adapter and the free storage
        // is shown.
        loadData();
        mSelectCount = getCheckedCount();
        updateDeleteBtnText();
        refreshStorageStatus();
    }

    /**
     * 批量删除按钮监听
     */
    protected void bindDeleteAction()
    {
        // A tap anywhere on the delete bar is routed to the delete button's listener.
        mllDelbar.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                mLlDelete.callOnClick();
            }
        });

        mLlDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                // An empty selection shows a toast and no confirmation dialog.
                Set<Long> selectIds = mDownloadTaskAdapter.getSelectedIds();
                if (selectIds.isEmpty())
                {
                    Toast.makeText(getActivity(), getString(R.string.dl_delete_task_empty), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    showDownloadDeleteDlg(selectIds);
                }
            }
        });

        mLlSelectAll.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                // With 5 tasks and 3 selected, a tap selects all, the count becomes 5 and the
                // label switches to its cancel text; a second tap clears all. An empty list
                // ignores the tap.
                int allSize = data.size();
                if (allSize > 0)
                {
                    if (allSize == mSelectCount)
                    {
                        mDownloadTaskAdapter.clearSelection();
                    }
                    else
                    {
                        mDownloadTaskAdapter.selectAll();
                    }
                    mSelectCount = getCheckedCount();
                    updateDeleteBtnText();
                }
            }
        });
    }

    private void showDownloadDeleteDlg(final Set<Long> selectIds)
    {
        // The dialog is built lazily through the builder and shown by
        // ViewUtil.safeShowDialogFragment under CommonConfirmDlg.TAG.
        ViewUtil.safeShowDialogFragment(getSupportFragmentManager(), new ViewUtil.IDialogBuilder()
        {
            @Override public DialogFragment build()
            {
                return createConfirmDlg();
            }

            public CommonConfirmDlg createConfirmDlg()
            {
                return getDownloaderDeleteConfirmDlg(selectIds);
            }
        }, CommonConfirmDlg.TAG);
    }

    private CommonConfirmDlg getDownloaderDeleteConfirmDlg(final Set<Long> selectIds)
    {
        final CommonConfirmDlg downloaderDeleteConfirmDlg = new CommonConfirmDlg();
        downloaderDeleteConfirmDlg.setContentGravity(Gravity.CENTER_HORIZONTAL);
        downloaderDeleteConfirmDlg.setTitle(R.string.ele_download_delet_title);
        // The message is formatted with the number of selected tasks.
        downloaderDeleteConfirmDlg.setContent(getString(R.string.ele_download_delet_content, selectIds.size()));
        downloaderDeleteConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener()
        {
            // The left button only dismisses the dialog, so select mode and the selection stay as
            // they are.
            @Override public void OnLeftClickListener()
            {
                downloaderDeleteConfirmDlg.dismiss();
            }

            @Override public void OnRightClickListener()
            {
                // Deletes each selected task through DownloadManager with the flag set to true,
                // then leaves select mode; the list is reloaded when the receiver gets each
                // deletion event.
                for (long taskId : selectIds)
                {
                    DownloadManager.getInstance().delete(taskId, true);
                }
                changeSelectMode(false);
                downloaderDeleteConfirmDlg.dismiss();
            }
        });
        return downloaderDeleteConfirmDlg;
    }

    private void loadData()
    {
        // Clears and refills in place instead of assigning a new list, because the adapter holds
        // this instance.
        data.clear();
        data.addAll(EleDownloadTaskDao.getTasks(taskFilter));
        mDownloadTaskAdapter.notifyDataSetChanged();
    }

    /**
     * Sets tb_toolbar as the support action bar, with a title, white title text and a back icon
     * that finishes the activity, and returns it.
     */
    protected Toolbar getToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        toolbar.setTitle(getString(R.string.dl_actionbar_title));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.dl_common_header_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                getActivity().finish();
            }
        });
        return toolbar;
    }

    public int getCheckedCount()
    {
        // Returns 0 while the adapter does not exist yet.
        return mDownloadTaskAdapter != null ? mDownloadTaskAdapter.getSelectedCount() : 0;
    }

    @Override public boolean onCreateOptionsMenu(Menu menu1)
    {
        // The menu's delete item toggles select mode in onOptionsItemSelected.
        getActivity().getMenuInflater().inflate(R.menu.dl_download_menu, menu1);

        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_delete)
        {
            changeSelectMode(!mDownloadTaskAdapter.isSelectMode());
        }
        // The item is still passed to the superclass after the select-mode toggle.
        return super.onOptionsItemSelected(item);
    }

    private void updateDownloadTotalByte()
    {
        // Posting queues the refresh on the view's message queue, so it runs on the UI thread
        // after the current work finishes.
        tvStorageStatus.post(new Runnable()
        {
            @Override public void run()
            {
                refreshStorageStatus();
            }
        });
    }

    private void refreshStorageStatus()
    {
        // Fills the bottom hint with the available storage size as formatted by StoreUtil.
        tvStorageStatus.setText(String.format(getString(R.string.dl_download_bottom_hit),
            StoreUtil.getAvailaleSizeFormat()));
    }

    protected void changeSelectMode(boolean targetSelectMode)
    {
        // Select mode hides the storage text and shows the delete bar in its place; leaving select
        // mode reverses this.
        tvStorageStatus.setVisibility(targetSelectMode ? View.GONE : View.VISIBLE);
        mllDelbar.setVisibility(targetSelectMode ? View.VISIBLE : View.GONE);

        mDownloadTaskAdapter.setSelectMode(targetSelectMode);
        // Leaving select mode resets the count to 0 and relabels the controls; entering it leaves
        // mSelectCount unchanged.
        if (!mDownloadTaskAdapter.isSelectMode())
        {
            mSelectCount = 0;
            updateDeleteBtnText();
        }

        if (targetSelectMode)
        {
            tvRight.setText(R.string.confirm_cancel);
        }
        else
        {
            tvRight.setText(R.string.ele_edit);
        }
    }

    protected void onResourceOpen(DownloadTask downloadTask)
    {
        try
        {
            // Only the first repository's extra data is read. Its JSON must hold
            // repoExtraDataPlatformResource, which is deserialized into a PlatformResource whose
            // type picks the viewer. An empty repository list, a missing key or bad JSON throws,
            // the error is only logged, and nothing opens.
            ResourceRepository resourceRepository = downloadTask.getRepositories().get(0);

            String jsonString = resourceRepository.getExtraData();
            JSONObject extraDataJson = new JSONObject(jsonString);

            String platformResourceStr = extraDataJson.getString("repoExtraDataPlatformResource");
            PlatformResource platformResource = ObjectMapperUtils.getMapperInstance()
                .readValue(platformResourceStr, PlatformResource.class);

            switch (platformResource.getType())
            {
                case VIDEO:
                    // Videos open offline in the course player, with fit-fill scaling and the
                    // video plugin configuration.
                    mCoursePlayerLauncher.start(new CoursePlayerLauncher.ConfigBuilder().setDownloadTask(downloadTask)
                        .setScaleType(ScaleType.FitFill)
                        .setReaderFitWidth(true)
                        .setOffline(true)
                        .setPluginPath("e_course_video_configuration.xml")
                        .build());
                    break;
                case DOCUMENT:
                    // The document extra is optional: a missing key is logged and leaves
                    // dataDocument null, so the reader launch below is used.
                    String dataDocument = null;
                    try
                    {
                        dataDocument = extraDataJson.getString("repoExtraDataDocument");
                    }
                    catch (Exception e)
                    {
                        Ln.d(e.getMessage());
                    }

                    if (dataDocument != null)
                    {
                        DocumentResource documentResource = ObjectMapperUtils.getMapperInstance()
                            .readValue(dataDocument, DocumentResource.class);

                        // Only a play format of "threescreen" opens in WebViewActivity, using the
                        // first resource's local path as the document URI. A null play format
                        // goes to the course player below.
                        if ((documentResource != null) && ("threescreen"
                            .equals(documentResource.getPlayFormat())))
                        {
                            Document document = new Document(documentResource.getTitle());
                            // The document URI is the local path of the task's first downloaded
                            // resource.
                            String packPath = downloadTask.getResources().get(0).getLocalPath();
                            document.setDocUri(packPath);
                            WebViewActivity.start(this, document);
                            // Returning here skips the course-player launch below.
                            return;
                        }
                    }

                    // Any other document opens offline in the course player with the reader plugin
                    // configuration.
                    mCoursePlayerLauncher.start(new CoursePlayerLauncher.ConfigBuilder().setDownloadTask(downloadTask)
                        .setScaleType(ScaleType.FitFill)
                        .setReaderFitWidth(true)
                        .setOffline(true)
                        .setPluginPath("e_course_reader_configuration.xml")
                        .build());
                    break;
                // Resource types other than video and document do nothing.
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            Ln.d(e.getMessage());
        }
    }

    private void registerDownloadEvent()
    {
        // The receiver is created once and then reused on later resumes.
        if (mDownloadEventReceiver == null)
        {
            mDownloadEventReceiver = new DownloadEventReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nd.hy.android.component.download.DownloadService");
        // Registered with LocalBroadcastManager, so only in-process broadcasts with this action
        // arrive; onPause undoes it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mDownloadEventReceiver, filter);
    }

    private void unregisterDownloadEvent()
    {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mDownloadEventReceiver);
    }

    @Override public void onResume()
    {
        super.onResume();
        // Registers for events, then clears every cached in-memory status, redraws all rows and
        // queues a storage refresh, since events sent while paused were not received.
        registerDownloadEvent();

        MemDownloadStatusProvider.INSTANCE.clearAll();
        mDownloadTaskAdapter.notifyDataSetChanged();
        updateDownloadTotalByte();
    }

    @Override public void onPause()
    {
        super.onPause();
        // Unregistering stops row and storage updates while the activity is not in front.
        unregisterDownloadEvent();
    }

    protected void updateDeleteBtnText()
    {
        // Formats the delete label with the count; for example, 2 selected tasks fill the format's
        // placeholder with 2.
        mTvDelete.setText(String.format(getResources().getString(R.string.ele_download_delete), mSelectCount));

        // The delete bar is enabled only when at least one task is selected.
        if (mSelectCount > 0)
        {
            mllDelbar.setEnabled(true);
        }
        else
        {
            mllDelbar.setEnabled(false);
        }

        int allSize = data.size();
        // The select-all label shows its cancel text only when the list is non-empty and every
        // task is selected, which matches the toggle in mLlSelectAll.
        if (allSize > 0 && allSize == mSelectCount)
        {
            mTvSelectAll.setText(R.string.ele_train_2_course_apply_select_all_cannal);
        }
        else
        {
            mTvSelectAll.setText(R.string.ele_train_2_course_apply_select_all);
        }

    }

    @Override public void onBackPressed()
    {
        // In select mode, back leaves select mode instead of closing the screen.
        if (mDownloadTaskAdapter.isSelectMode())
        {
            changeSelectMode(false);
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * LocalBroadcastManager delivers on the main thread, so this receiver updates the adapter and
     * views directly.
     */
    private class DownloadEventReceiver extends BroadcastReceiver
    {
        @Override public void onReceive(Context context, Intent intent)
        {
            if (EventDispatcher.isDownloadEvent(context, intent))
            {
                // Free storage is recomputed only for progress and deletion events.
                if (EventDispatcher.isProgress(intent.getExtras()) || (EventDispatcher.isDeleted(intent.getExtras())))
                {
                    updateDownloadTotalByte();
                }

                long taskId = EventDispatcher.getTaskId(intent.getExtras());
                // A deletion drops the task's cached status and reloads the whole list; any other
                // event caches the task's latest status and refreshes only its row.
                if (EventDispatcher.isDeleted(intent.getExtras()))
                {
                    removeDownloadStatus(taskId);
                    loadData();
                }
                else
                {
                    saveDownloadStatus(taskId);
                    mDownloadTaskAdapter.refreshTask(taskId);
                }
            }
        }

        private void saveDownloadStatus(long taskId)
        {
            // Takes a snapshot from DownloadManager and skips tasks it no longer knows. Failed
            // tasks also store their error with the status.
            DownloadTask downloadTask = DownloadManager.getInstance().getDownloadTask(taskId);
            if (downloadTask != null)
            {
                if (downloadTask.isError())
                {
                    MemDownloadStatusProvider.INSTANCE.putDownloadStatus(taskId,
                        new MemDownloadStatus(downloadTask.getStatus(), downloadTask.getProgress(),
                            downloadTask.getFileSize(), downloadTask.getError()));
                }
                else
                {
                    MemDownloadStatusProvider.INSTANCE.putDownloadStatus(taskId,
                        new MemDownloadStatus(downloadTask.getStatus(), downloadTask.getProgress(),
                            downloadTask.getFileSize()));
                }
            }
        }

        private void removeDownloadStatus(long taskId)
        {
            MemDownloadStatusProvider.INSTANCE.removeDownloadStatus(taskId);
        }
    }
}
