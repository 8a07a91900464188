/*
 * Download thread that fetches nothing: it marks its resource as completed at once, so resources
 * routed here finish without any transfer.
 */
package com.nd.hy.android.platform.course.view.download;

import android.content.Context;

import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.service.thread.base.AbsDownloadResourceThread;
import com.nd.hy.android.download.core.service.thread.base.DownloadTaskThreadDelegate;

public class DefaultDownloadVideoExerciseThread extends AbsDownloadResourceThread {
    public DefaultDownloadVideoExerciseThread(Context context, DownloadResource downloadResource, DownloadTaskThreadDelegate delegate) {
        super(context, downloadResource, delegate);
    }

    @Override
    public void download() throws Exception {
        // Size and status are both set before save, so one write stores the completed state
        // together with a nonzero size.
        mDownloadResource.setFileSize(1);
        mDownloadResource.setStatus(DownloadStatus.STATUS_COMPLETED);
        mDownloadResource.save();
    }
}
