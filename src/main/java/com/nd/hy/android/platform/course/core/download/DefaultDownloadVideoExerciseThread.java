/*
 * Download thread for video exercise resources that transfers no data: download only marks the
 * resource as completed with a file size of 1 and persists it.
 */
package com.nd.hy.android.platform.course.core.download;

import android.content.Context;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDownloadResourceThread;
import com.nd.sdp.ele.android.download.core.service.thread.base.DownloadTaskThreadDelegate;

/**
 * video提问
 */
public class DefaultDownloadVideoExerciseThread extends AbsDownloadResourceThread {

    public DefaultDownloadVideoExerciseThread(Context context, DownloadResource downloadResource, DownloadTaskThreadDelegate delegate) {
        super(context, downloadResource, delegate);
    }

    @Override
    public void download() throws Exception {
        // Both the size and the status are set before save, so the stored record shows them
        // together.
        mDownloadResource.setFileSize(1L);
        mDownloadResource.setStatus(DownloadStatus.STATUS_COMPLETED);
        mDownloadResource.save();
    }


}
