/*
 * Chooses the thread that downloads each resource. Video-exercise resources get a thread that
 * completes them without fetching; every other resource gets a file download thread, with
 * encryption switched on when the factory was built with it. The no-argument constructor leaves
 * encryption off and the flag null.
 */
package com.nd.hy.android.platform.course.view.download;

import android.content.Context;

import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.service.thread.DownloadFileThread;
import com.nd.hy.android.download.core.service.thread.DownloadThreadFactory;
import com.nd.hy.android.download.core.service.thread.base.AbsDownloadResourceThread;
import com.nd.hy.android.download.core.service.thread.base.DownloadTaskThreadDelegate;

public class StudyDownloadThreadFactory extends DownloadThreadFactory {

    /**
     * Set only by the two-argument constructor, and read each time a file thread is created.
     */
    protected boolean mEncrypt;
    protected String mEncryptFlag;

    public StudyDownloadThreadFactory() {
        super();
    }

    public StudyDownloadThreadFactory(boolean encrypt, String encryptFlag) {
        super();
        mEncrypt = encrypt;
        mEncryptFlag = encryptFlag;
    }

    @Override
    public AbsDownloadResourceThread createResourceThread(Context context, DownloadResource downloadResource, DownloadTaskThreadDelegate delegate) {
        AbsDownloadResourceThread thread = null;
        // Matches the RES_TYPE_VIDEO_EXERCISE tag in the resource's extra data; null extra data
        // goes to the file thread.
        if (downloadResource.getExtraData() != null && downloadResource.getExtraData().equals(DownloadHelper.RES_TYPE_VIDEO_EXERCISE)) {
            thread = new DefaultDownloadVideoExerciseThread(context, downloadResource, delegate);
        } else {
            DownloadFileThread downloadFileThread = new DownloadFileThread(context, downloadResource, delegate);
            thread = downloadFileThread;
            // A uri containing ".jpg" anywhere is downloaded without encryption even when
            // encryption is on. For all other uris, the flag is passed along with the switch.
            if (mEncrypt && !downloadResource.getUri().contains(".jpg")) {
                downloadFileThread.setEncrypt(mEncrypt, mEncryptFlag);
            }
        }

        return thread;
    }

    public boolean isEncrypt() {
        return mEncrypt;
    }

    public String getEncryptFlag() {
        return mEncryptFlag;
    }
}
