/*
 * Lists the current user's download tasks and lets the user open, pause, resume or batch-delete
 * them. afterCreate binds the views, then builds the header, the list and the delete bar. A tap on
 * a row either toggles its selection (in select mode) or acts on the task's status held in the
 * shared MemDownloadStatusProvider. Download events are received only between onResume and
 * onPause; they keep that status cache, the rows, the task list and the free-storage text up to
 * date. The selection count in mSelectCount is re-read from the adapter after each change, and
 * updateDeleteBtnText redraws the delete and select-all labels from it.
 */
package com.nd.hy.android.course.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.course.R;
import com.nd.hy.android.course.adapter.EleDownloadTaskAdapter;
import com.nd.hy.android.course.utils.CourseViewUtil;
import com.nd.hy.android.course.utils.UCManagerUtil;
import com.nd.hy.android.course.view.CourseCommonHeaderView;
import com.nd.hy.android.course.widget.dialog.CommonConfirmDlg;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.platform.course.core.player.CoursePlayerLauncher;
import com.nd.hy.android.platform.course.core.player.reader.html5.WebViewActivity;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.message.DownloadEventReceiver;
import com.nd.sdp.ele.android.download.core.message.OnDownloadEventCallback;
import com.nd.sdp.ele.android.download.core.service.EventDispatcher;
import com.nd.sdp.ele.android.download.ui.utils.AbsOnRecyclerItemClickListener;
import com.nd.sdp.ele.android.download.ui.utils.StoreUtil;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatus;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatusProvider;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 下载页面
 */
public class CourseDownloadFragment extends BaseCourseFragment implements OnDownloadEventCallback {
    private CourseCommonHeaderView mCchvHead;
    private TextView               tvStorageStatus;

    private SuperRecyclerView      srvDownloadTask;
    private LinearLayout           mllDelbar;
    private LinearLayout           mLlSelectAll;
    private TextView               mTvSelectAll;

    private LinearLayout           mLlDelete;//删除按钮线性布局
    private TextView               mTvDelete;//删除按钮文本
    /**
     * Copy of the adapter's selected count, refreshed through getCheckedCount after each selection
     * change and reset to 0 when select mode ends; updateDeleteBtnText compares it with
     * data.size().
     */
    private int                    mSelectCount;//批量删除选中个数

    private EleDownloadTaskAdapter mDownloadTaskAdapter;
    /**
     * Shared by reference with the adapter, so loadData refills this same list instead of
     * replacing it.
     */
    private List<DownloadTask> data = new ArrayList<>();
    private CoursePlayerLauncher   mCoursePlayerLauncher;
    /**
     * Holds the current user id; loadData passes it to DownloadTaskDao so only that user's tasks
     * are listed.
     */
    private String taskFilter;
    private DownloadEventReceiver mDownloadEventReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.course_fragment_download;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // The user id has to be set before initRecyclerView, because loadData reads taskFilter
        // during that call.
        taskFilter = UCManagerUtil.getUserId();
        mCchvHead = (CourseCommonHeaderView) findViewCall(R.id.cchv_head);
        tvStorageStatus = (TextView) findViewCall(R.id.tv_storage_status);
        srvDownloadTask = (SuperRecyclerView) findViewCall(R.id.srv_download_task);
        mllDelbar = (LinearLayout) findViewCall(R.id.ll_delete_bar);
        mLlSelectAll = (LinearLayout) findViewCall(R.id.ll_select_all);
        mTvSelectAll = (TextView) findViewCall(R.id.tv_select_all);
        mLlDelete = (LinearLayout) findViewCall(R.id.ll_delete);
        mTvDelete = (TextView) findViewCall(R.id.tv_delete);

        mCoursePlayerLauncher = new CoursePlayerLauncher(getActivity());

        initHeaderView();
        initRecyclerView();
        bindDeleteAction();
    }

    private void initHeaderView() {
        mCchvHead.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mCchvHead.setTitle(R.string.course_download_manager);
        mCchvHead.setRightText(R.string.course_edit);
        mCchvHead.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's right button toggles select mode, the same as the delete menu item.
                changeSelectMode(!mDownloadTaskAdapter.isSelectMode());
            }
        });
    }

    protected void initRecyclerView() {
        // The adapter has to exist before loadData runs, since loadData calls notifyDataSetChanged
        // on it.
        mDownloadTaskAdapter = new EleDownloadTaskAdapter(getActivity(), data);
        srvDownloadTask.setLayoutManager(new LinearLayoutManager(getActivity()));
        srvDownloadTask.setAdapter(mDownloadTaskAdapter);
        srvDownloadTask.addOnItemTouchListener(new AbsOnRecyclerItemClickListener(getActivity()) {

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

            @Override
            public void onItemClick(View view, int position) {
                try {
                    // A tap is handled only when position falls inside the list; any exception
                    // thrown below is caught and printed, so a bad tap does nothing.
                    if (data == null || data.size() >= position + 1) {
                        DownloadTask downloadTask = data.get(position);
                        if (mDownloadTaskAdapter.isSelectMode()) {
                            if (mDownloadTaskAdapter.isChecked(downloadTask.getTaskId())) {
                                mDownloadTaskAdapter.unselect(downloadTask.getTaskId());

                            } else {
                                mDownloadTaskAdapter.select(downloadTask.getTaskId());
                            }
                            // Re-reads the count from the adapter instead of adding or subtracting
                            // here, so the field can't drift from the real selection.
                            mSelectCount = getCheckedCount();
                            updateDeleteBtnText();
                        } else {
                            // Outside select mode the action depends on the cached status:
                            // completed opens the resource, waiting, preparing or downloading
                            // pauses, paused or error starts again, and any other status is
                            // ignored.
                            DownloadStatus downloadStatus = MemDownloadStatusProvider.INSTANCE.getDownloadStatus(downloadTask.getTaskId())
                                    .getStatus();
                            if (downloadStatus.isCompleted()) {
                                onResourceOpen(downloadTask);
                            } else if (downloadStatus.isWaiting() || downloadStatus.isPreparing() || downloadStatus.isDownloading()) {
                                DownloadManager.getInstance().pause(downloadTask.getTaskId());
                            } else if (downloadStatus.isPause() || downloadStatus.isError()) {
                                DownloadManager.getInstance().start(downloadTask.getTaskId());
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The list is filled first, so the delete label and select-all text below are computed
        // against the loaded tasks.
        loadData();
        mSelectCount = getCheckedCount();
        updateDeleteBtnText();
        refreshStorageStatus();
    }

    protected void bindDeleteAction() {
        mllDelbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the whole bar acts as the delete button
                mLlDelete.performClick();
            }
        });
        mLlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows a toast; the confirm dialog opens only when at
                // least one task id is selected.
                Set<Long> selectIds = mDownloadTaskAdapter.getSelectTaskId();
                if (selectIds.isEmpty()) {
                    Toast.makeText(getActivity(), getString(R.string.ele_dl_delete_task_empty), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                showDownloadDeleteDlg(selectIds);
            }
        });
        mLlSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all works as a toggle: with 3 tasks and 2 selected, selectAll runs and
                // the count becomes 3; a second tap finds 3 == 3 and unselects all. Nothing
                // happens when the list is empty.
                int allSize = data.size();
                if (allSize > 0) {
                    if (allSize == mSelectCount) {
                        mDownloadTaskAdapter.unselectAll();

                    } else {
                        mDownloadTaskAdapter.selectAll();
                    }
                    mSelectCount = getCheckedCount();
                    updateDeleteBtnText();
                }
            }
        });
    }

    private void showDownloadDeleteDlg(final Set<Long> selectIds) {
        // Hands CourseViewUtil a builder rather than a ready dialog, tagged with
        // CommonConfirmDlg.TAG, so the dialog is created only when CourseViewUtil calls build.
        CourseViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new CourseViewUtil.IDialogBuilder() {
            @Override
            public DialogFragment build() {
                return buildConfirmDlg();
            }

            public CommonConfirmDlg buildConfirmDlg() {
                return getDownloaderDeleteConfirmDlg(selectIds);
            }
        }, CommonConfirmDlg.TAG);

    }

    private CommonConfirmDlg getDownloaderDeleteConfirmDlg(final Set<Long> selectIds) {
        final CommonConfirmDlg downloaderDeleteConfirmDlg = new CommonConfirmDlg();
        downloaderDeleteConfirmDlg.setTitle(R.string.course_download_delet_title);
        // The message is formatted with the number of selected tasks.
        downloaderDeleteConfirmDlg.setContent(getString(R.string.course_download_delet_content, selectIds.size()));
        downloaderDeleteConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnSingleClickListener() {
            }

            @Override
            public void OnLeftClickListener() {
                downloaderDeleteConfirmDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                // Each selected id is deleted through DownloadManager. The list is not reloaded
                // here; the deleted events that arrive later trigger loadData.
                Iterator<Long> it = selectIds.iterator();

                while (it.hasNext()) {
                    long taskId = it.next();
                    DownloadManager.getInstance().delete(taskId, true);
                }
                // Leaving select mode resets the count and the header text before the dialog
                // closes.
                changeSelectMode(false);
                downloaderDeleteConfirmDlg.dismiss();
            }
        });
        return downloaderDeleteConfirmDlg;
    }

    private void loadData() {
        // Clears and refills the shared list in place so the adapter, which holds the same
        // reference, sees the new tasks.
        data.clear();
        data.addAll(DownloadTaskDao.getTasks(taskFilter));
        mDownloadTaskAdapter.notifyDataSetChanged();
    }

    /**
     * 获取选中数量
     */
    public int getCheckedCount() {
        // Returns 0 until initRecyclerView has created the adapter.
        return mDownloadTaskAdapter != null ? mDownloadTaskAdapter.getSelectedCount() : 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            changeSelectMode(!mDownloadTaskAdapter.isSelectMode());
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateDownloadTotalByte() {
        // Posted to the view's queue so the storage text is updated on the UI thread whenever a
        // download event arrives.
        tvStorageStatus.post(new Runnable() {
            @Override
            public void run() {
                refreshStorageStatus();
            }
        });
    }

    private void refreshStorageStatus() {
        // Shows the free space reported by StoreUtil in the bottom hint text.
        tvStorageStatus.setText(String.format(getString(R.string.course_download_bottom_hit), StoreUtil.getAvailaleSizeFormat()));
    }

    protected void changeSelectMode(boolean targetSelectMode) {
        // In select mode the storage line is hidden and the delete bar takes its place; leaving
        // select mode swaps them back.
        tvStorageStatus.setVisibility(targetSelectMode ? View.GONE : View.VISIBLE);
        mllDelbar.setVisibility(targetSelectMode ? View.VISIBLE : View.GONE);
        mDownloadTaskAdapter.setSelectMode(targetSelectMode);
        // Reads the mode back from the adapter after setting it; when select mode is off, the
        // count is zeroed and the labels redrawn.
        if (!mDownloadTaskAdapter.isSelectMode()) {
            mSelectCount = 0;
            updateDeleteBtnText();
        }
        if (targetSelectMode) {
            mCchvHead.setRightText(R.string.course_confirm_cancel);
        } else {
            mCchvHead.setRightText(R.string.course_edit);
        }

    }

    /**
     * 打开下载的资源
     *
     * @param downloadTask
     */
    protected void onResourceOpen(DownloadTask downloadTask) {
        try {
            // Only the first repository's extra data is read; it has to be a JSON object holding
            // the serialized PlatformResource, or the exception is logged and nothing opens.
            ResourceRepository resourceRepository = downloadTask.getRepositories().get(0);

            String jsonString = resourceRepository.getExtraData();
            JSONObject extraDataJson = new JSONObject(jsonString);

            String platformResourceStr = extraDataJson.getString(
                    "repoExtraDataPlatformResource");
            PlatformResource platformResource = ObjectMapperUtils.getMapperInstance().readValue(platformResourceStr, PlatformResource.class);

            // VIDEO falls through to the player with the video plugin config. DOCUMENT also does,
            // with the reader config, unless it has play format 1. Any other type returns without
            // opening anything.
            switch (platformResource.getType()) {
                case VIDEO:
                    //视频资源直接调播放器
                    break;
                case DOCUMENT:
                    //文档资源需要进一步判断
                    String dataDocument = null;
                    try {
                        // A missing document entry is only logged; dataDocument stays null and the
                        // document goes to the player instead.
                        dataDocument = extraDataJson.getString("repoExtraDataDocument");
                    } catch (Exception e) {
                        Ln.e(e);
                    }

                    if (dataDocument != null) {
                        DocumentResource documentResource = ObjectMapperUtils.getMapperInstance().readValue(dataDocument, DocumentResource.class);
                        // Play format 1 opens the offline web reader on the first downloaded
                        // resource's local path and returns before the player is started.
                        if (documentResource != null && documentResource.getPlayFormat() == 1) {
                            //webview 一种离线阅读器
                            Document document = new Document(documentResource.getTitle());
                            String packPath = downloadTask.getResources().get(0).getLocalPath();
                            document.setDocUri(packPath);
                            WebViewActivity.start(getActivity(), document);
                            return;
                        }
                    }
                    break;
                default:
                    return;
            }

            // The player is started offline from the download task, with FitFill scaling and a
            // fit-width reader; the plugin config file is picked by resource type.
            mCoursePlayerLauncher.start(new CoursePlayerLauncher.ConfigBuilder()
                    .setDownloadTask(downloadTask)
                    .setScaleType(ScaleType.FitFill)
                    .setReaderFitWidth(true)
                    .setOffline(true)
                    .setPluginPath(platformResource.getType() == ResourceType.VIDEO ?
                            "e_course_video_configuration.xml" :
                            "e_course_reader_configuration.xml")
                    .build());
        } catch (Exception e) {
            Ln.e(e);
        }

    }

    private void registerDownloadEvent() {
        // The null check keeps repeated onResume calls from registering a second receiver.
        if (mDownloadEventReceiver == null) {
            mDownloadEventReceiver = new DownloadEventReceiver(this, 1000L);
            mDownloadEventReceiver.registerDownloadEvent(getContext());
        }
    }

    private void unregisterDownloadEvent() {
        // Setting the field back to null lets the next onResume register a new receiver.
        if (mDownloadEventReceiver != null) {
            mDownloadEventReceiver.unregisterDownloadEvent(getContext());
            mDownloadEventReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerDownloadEvent();
        // Events are not received while paused, so the shared status cache is cleared and every
        // row is redrawn.
        MemDownloadStatusProvider.INSTANCE.clearAll();
        mDownloadTaskAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterDownloadEvent();
    }

    protected void updateDeleteBtnText() {
        mTvDelete.setText(String.format(getResources().getString(R.string.course_download_delete), mSelectCount));
        // The delete bar can be clicked only while at least one task is selected.
        if (mSelectCount > 0) {
            mllDelbar.setEnabled(true);
        } else {
            mllDelbar.setEnabled(false);
        }
        int allSize = data.size();
        // The select-all text switches to its cancel label only when the list is non-empty and
        // every task is selected.
        if (allSize > 0 && allSize == mSelectCount) {
            mTvSelectAll.setText(R.string.course_train_2_course_apply_select_all_cannal);
        } else {
            mTvSelectAll.setText(R.string.course_train_2_course_apply_select_all);
        }
    }

    @Override
    public void onDestroy() {
        // Select mode is turned off before the fragment is destroyed, so the adapter is left out
        // of select mode.
        if (mDownloadTaskAdapter.isSelectMode()) {
            changeSelectMode(false);
        }
        super.onDestroy();
    }

    @Override
    public void onDownloadEvent(Bundle bundle) {
        // Both progress and delete events can change the space used, so either one schedules a
        // storage-text refresh.
        if (EventDispatcher.isProgress(bundle) || EventDispatcher.isDeleted(bundle)) {
            updateDownloadTotalByte();
        }

        long taskId = EventDispatcher.getTaskId(bundle);

        // A deleted task's cached status is dropped and the whole list is reloaded. Any other
        // event refreshes that task's cached status and redraws only its row.
        if (EventDispatcher.isDeleted(bundle)) {
            removeDownloadStatus(taskId);
            loadData();
        } else {

            updateDownloadStatus(taskId);
            mDownloadTaskAdapter.updateDownloadViewHolder(taskId);
        }
    }


    private void updateDownloadStatus(long taskId) {
        DownloadManager downloadManager = DownloadManager.getInstance();
        // Does nothing when the manager no longer knows the task id.
        DownloadTask downloadTask = downloadManager.getDownloadTask(taskId);

        if (downloadTask != null) {
            // The error detail is cached only for tasks in error; otherwise the status, progress
            // and file size are stored.
            if (downloadTask.isError()) {
                MemDownloadStatusProvider.INSTANCE.putDownloadStatus(taskId, new MemDownloadStatus(downloadTask.getStatus(), downloadTask
                        .getProgress(), downloadTask.getFileSize(), downloadTask.getError()));
            } else {
                MemDownloadStatusProvider.INSTANCE.putDownloadStatus(taskId,
                        new MemDownloadStatus(downloadTask.getStatus(), downloadTask.getProgress(), downloadTask.getFileSize()));
            }
        }

    }

    private void removeDownloadStatus(long taskId) {
        // Drops the cached status so a deleted task's entry doesn't stay in the shared provider.
        MemDownloadStatusProvider.INSTANCE.removeDownloadStatus(taskId);
    }
}
