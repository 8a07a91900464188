/*
 * Shows a download button for a course whose catalog holds exactly one resource, and starts that
 * resource's download when the button is tapped. isSingleResource walks the catalog and stores
 * that resource in mPlatformResource. initResourseView then either hides the plugin or shows the
 * button, using a done icon when DownloadHelper already has a task for the resource. A listener
 * registered with the DownloadManager singleton sets isDownload and the icon when that resource's
 * task completes. The view is refreshed on creation, on catalog updates and when a resource
 * closes, and it is hidden when a resource opens or the catalog fails.
 */
package com.nd.hy.android.elearning.view.course.plugin;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.nd.sdp.ele.android.download.core.DownloadListener;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.ErrorType;
import com.nd.sdp.ele.android.download.core.SimpleDownloadListener;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.platform.course.core.views.common.StudyTabItem;
import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.platform.course.core.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/**
 * 单资源课程下载
 *
 */
public class CsSingleResDownloadPlugin extends AbsCsPlugin implements View.OnClickListener {
    private ImageButton ele_img_down;
    private String Tag = "CsSingleResDownloadPlugin";
    /**
     * Once true, taps no longer start a download. It is set from an existing task in
     * initResourseView or from the completion callback.
     */
    private boolean isDownload; // 该单课程是否已经下载
    /**
     * The only resource of a single-resource catalog. It keeps its last value when a later catalog
     * is not single.
     */
    PlatformResource mPlatformResource;
    private boolean isSingleResource = false;

    private Context mCtx = getContext();

    public CsSingleResDownloadPlugin(PluginContext pluginContext, PluginEntry mPluginEntry) {
        super(pluginContext, mPluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        ele_img_down = (ImageButton) findViewById(R.id.ele_img_down);
        ele_img_down.setOnClickListener(this);
        // The listener is created and registered once; later calls find mDownloadListener already
        // set and do nothing.
        addDownloadListener();

        // The catalog may already be loaded before this plugin is created. If it is not,
        // onCatalogUpdate does the same work later.
        PlatformCatalog platformCatalog = getExpander().getPlatformCatalog();
        if (platformCatalog != null) {
            isSingleResource = isSingleResource(platformCatalog);
            initResourseView();
        }

        // This test runs after the catalog branch, so in study state the button ends up hidden
        // even if initResourseView has just shown it.
        if (getExpander().isStudyState()) {
            ele_img_down.setVisibility(View.GONE);
            hide();
        } else {
            initResourseView();
        }
    }

    private void addDownloadListener() {
        if (mDownloadListener == null) {
            mDownloadListener = new SimpleDownloadListener() {
                @Override
                public void onAdd(long taskId) {

                }

                @Override
                public void onStart(long taskId, int fileSize) {

                }

                @Override
                public void onPrepared(long taskId) {

                }

                @Override
                public void onPause(long taskId, DownloadStatus downloadInfo) {

                }

                @Override
                public void onProgress(long taskId, int progress) {

                }

                @Override
                public void onComplete(long taskId) {
                    // Only the completion of this plugin's resource task flips the flag and icon.
                    DownloadTask task = mPlatformResource == null ? null : DownloadHelper.getDownloadTask(mPlatformResource.getType(), mPlatformResource.getResourceId());
                    // The task is looked up by resource type and id on every callback and matched
                    // by task id. With no resource stored yet, task is null and the event is
                    // ignored.
                    if (task != null && task.getTaskId() == taskId) {
                        isDownload = true;
                        ele_img_down.setImageResource(R.drawable.ele_icon_single_download);
                    }
                }

                @Override
                public void onError(long taskId, ErrorType errorType) {

                }

                @Override
                public void onWait(long taskId) {

                }

                @Override
                public void onSpeed(long taskId, long sizePreMillis) {

                }

                @Override
                public void onDeleted(long taskId) {

                }

                @Override
                public void onReDownload(long taskId) {

                }
            };
            DownloadManager.getInstance().addDownloadListener(mDownloadListener);
        }
    }

    DownloadListener mDownloadListener;

    @Override
    public boolean onBeforeResourceAction(OnResourceListener.Action action, PlatformResource resource) {
        return super.onBeforeResourceAction(action, resource);
    }

    @Override
    public void onResourceAction(OnResourceListener.Action action, PlatformResource resource) {
        // Opening any resource hides the button. Closing one reruns initResourseView, which
        // decides visibility again from the single-resource state and the download state.
        switch (action) {
            case OPEN:
                ele_img_down.setVisibility(View.GONE);
                hide();
                break;
            case CLOSE:
                initResourseView();
                break;
        }
    }

    @Override
    public void onCatalogUpdate(PlatformCatalog catalog) {
        super.onCatalogUpdate(catalog);
        // ele_img_down is null until onCreated, so an update that arrives before creation only
        // stores the single-resource state and resource. onCreated then draws the view from
        // getPlatformCatalog().
        isSingleResource = isSingleResource(catalog);
        if (ele_img_down != null) {
            initResourseView();
        }
    }

    private void initResourseView() {
        // Catalog and resource callbacks can arrive before onCreated has bound the button.
        if (ele_img_down == null) {
            return;
        }
        if (isSingleResource) {
            if (mPlatformResource != null) {
                // Exercises and papers cannot be downloaded, so the icon is left alone and the
                // button is hidden.
                if (mPlatformResource.getType() == ResourceType.EXERCISE) {
                    ele_img_down.setVisibility(View.GONE);
                    hide();
                    return;
                }
                //检测该资源是否已经下载，若已经下载则直接修改为√图标
                if (DownloadHelper.getDownloadTask(mPlatformResource.getType(), mPlatformResource.getResourceId()) != null) {
                    isDownload = true;
                    ele_img_down.setImageResource(R.drawable.ele_icon_single_download);
                } else {
                    isDownload = false;
                }
                ele_img_down.setVisibility(View.VISIBLE);
                show();
            }
            show();
        } else {
            // Catalogs that are not single-resource hide the whole plugin.
            hide();
        }
    }

    @Override
    public void onCatalogError(Throwable e) {
        super.onCatalogError(e);
        hide();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap while isDownload is true does nothing. Otherwise the stored resource is passed to
        // downloadPlatformResource.
        if (id == R.id.ele_img_down) {
            if (!isDownload) {
                downloadPlatformResource(mPlatformResource);
            }
        }
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
    }

    @Override
    public void onRecordResource(PlatformResource resource) {
        super.onRecordResource(resource);

    }

    @Override
    public void onStudyTabChanged(StudyTabItem item) {
        super.onStudyTabChanged(item);

    }


    /**
     * 判断试听资源是否是单资源
     */
    private boolean isSingleResource(PlatformCatalog mRootCatalog) {
        boolean isSingle = false;

        // Two shapes count as single: a root with one chapter holding one section with exactly one
        // resource, or one chapter with no sections and exactly one resource directly under it.
        // For example, root → chapter → section → [video] matches the first shape. Root → [chapter
        // A, chapter B] matches neither, so the method returns false and leaves mPlatformResource
        // untouched. The root's child list must not be null.
        if (mRootCatalog.getChildren().size() == 1
                && mRootCatalog.getChildren().get(0).getChildren() != null
                && mRootCatalog.getChildren().get(0).getChildren().size() == 1
                && mRootCatalog.getChildren().get(0).getChildren().get(0).getResources() != null
                && mRootCatalog.getChildren().get(0).getChildren().get(0).getResources().size() == 1) {
            //一个章、一节、一课时
            isSingle = true;
            mPlatformResource = mRootCatalog.getChildren().get(0).getChildren().get(0).getResources().get(0);
        } else if (mRootCatalog.getChildren().size() == 1
                && (mRootCatalog.getChildren().get(0).getChildren() == null || mRootCatalog.getChildren().get(0).getChildren().isEmpty())
                && mRootCatalog.getChildren().get(0).getResources() != null
                && mRootCatalog.getChildren().get(0).getResources().size() == 1) {
            //一个节、一课时
            isSingle = true;
            mPlatformResource = mRootCatalog.getChildren().get(0).getResources().get(0);
        }
        return isSingle;
    }
}
