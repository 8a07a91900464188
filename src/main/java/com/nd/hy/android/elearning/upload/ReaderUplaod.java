/*
 * When the reader finishes loading a document, builds a study-progress record from the plugin's
 * arguments, stores it locally and posts it to the course service. The target id comes first from
 * the resource's extra data, and otherwise from the extra JSON of the download task named in the
 * reader player's arguments. The local record is deleted only when the server reports success. Any
 * non-null result, successful or not, also posts a sticky refresh event.
 */
package com.nd.hy.android.elearning.upload;

import android.os.Bundle;
import android.widget.Toast;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.ProgressResult;
import com.nd.hy.android.elearning.depend.ElearningComponent;
import com.nd.hy.android.elearning.support.course.model.StudyProgress;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class ReaderUplaod extends ReaderPlugin {
    boolean isLoadingComplete = false;
    /**
     * Holds the record built on the latest document load. The success callback reads this field
     * when the response arrives, not a copy taken when the request was made.
     */
    private StudyProgress studyProgress;
    @Inject
    public ElearningDataLayer mDataLayer;

    public ReaderUplaod(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        // Fills the injected mDataLayer field, which onDocLoadingComplete uses to post progress.
        ElearningComponent.Instance.get().inject(this);
    }
    @Override
    public void onDocLoadingComplete(final Document doc) {
        super.onDocLoadingComplete(doc);
        // Nothing is saved or posted when the plugin has no arguments, when either serialized
        // model is missing under its simple class name, or when no target id can be found.
        Bundle bundle = getArguments();
        if (bundle != null) {
            PlatformResource platformResource = (PlatformResource)bundle.getSerializable(PlatformResource.class.getSimpleName());
            PlatformCourseInfo courseInfo = (PlatformCourseInfo)bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());
            if (platformResource != null && courseInfo != null) {
                String targetId = getProgessTargetId(platformResource);
                if (targetId != null) {
                    this.studyProgress = new StudyProgress();
                    // The resource id stored here is turned back into a string as resId below, so
                    // the request carries the same value that is saved locally.
                    this.studyProgress.setBaseResourceId(Integer.valueOf(platformResource.getResourceId()));
                    this.studyProgress.setCourseId(courseInfo.getCourseId());
                    // The type code comes from the ResourceType enum in this package, where
                    // DOCUMENT is 2.
                    this.studyProgress.setBaseResourceType(ResourceType.DOCUMENT.getCode());
                    this.studyProgress.setResourceCatalogId(platformResource.getCatalogId());
                    this.studyProgress.setTargetId(targetId);
                    String courseId = this.studyProgress.getCourseId();
                    String resId = String.valueOf(this.studyProgress.getBaseResourceId());
                    String targetIds = String.valueOf(this.studyProgress.getTargetId());
                    // No task id is sent; the request passes null for it and for its last
                    // argument.
                    String taskId = null;
                    // Saving before the request keeps the progress on the device if the post does
                    // not succeed, since only the success branch deletes it.
                    this.studyProgress.save();

                    mDataLayer.getCourseService()
                            .postDocProgress(ElearningDataModule.PLATFORM.getProjectId(), targetIds, courseId,
                                    resId, taskId, null)
                            .subscribe(new Action1<ProgressResult>() {
                                @Override
                                public void call(ProgressResult progressResult) {

                                    // A null result is handled like an error and shows the same
                                    // toast. A present but unsuccessful result keeps the record
                                    // yet still sends the refresh event.
                                    if (progressResult != null) {
                                        if (progressResult.isSuccess()) {
                                            ReaderUplaod.this.studyProgress.delete();
                                        }
                                        EventBus.postEventSticky("eOnRefreshResource");
                                    } else {
                                        Toast.makeText(AppContextUtil.getContext(), R.string.ele_str_post_study_progress_fail, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                // Errors show a toast, and the saved progress row remains.
                                @Override
                                public void call(Throwable throwable) {
                                    Toast.makeText(AppContextUtil.getContext(), R.string.ele_str_post_study_progress_fail, Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        }
    }

    @Override
    public void onDocLoadingFailed(Exception e) {
        super.onDocLoadingFailed(e);
    }
    @Override
    public void onAppDestroy() {
        super.onAppDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 优先从资源扩展数据中获取targetId,取不到时从下载任务的extra中获取
     */
    private String getProgessTargetId(PlatformResource platformResource) {
        String targetId = (String) platformResource.getExData().get("targetId");
        if (targetId == null) {
            JSONObject extraJson = getDownloadExtraJson();
            if (extraJson != null) {
                // optString with a null fallback returns null when the key is absent, so the
                // caller's null check catches that case.
                targetId = extraJson.optString("targetId", null);
            }
        }
        // Null means neither source had the key, and onDocLoadingComplete then skips the whole
        // post.
        return targetId;
    }

    /**
     * 获取资源下载信息的extra数据(Json)
     */
    private JSONObject getDownloadExtraJson() {
        JSONObject extraJson = null;
        // The task id is read from the reader player's arguments, not from the plugin arguments
        // used in onDocLoadingComplete. A missing key yields 0, which is passed to getDownloadTask
        // like any other id.
        Bundle readerArgs = getReaderPlayer().getArguments();
        long downloadTaskId = readerArgs.getLong("repoExtraDataDownloadTaskId", 0);
        DownloadTask downloadTask = DownloadManager.getInstance().getDownloadTask(downloadTaskId);
        if (downloadTask != null) {
            // Only the first repository's extra data is parsed.
            String extraData = downloadTask.getRepositories().get(0).getExtraData();
            try {
                // Malformed JSON is printed and leaves extraJson null, the same result as when no
                // task is found.
                extraJson = new JSONObject(extraData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return extraJson;
    }
}
