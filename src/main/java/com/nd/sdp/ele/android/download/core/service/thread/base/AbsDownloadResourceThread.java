/*
 * Base for code that downloads a single resource of a task. It holds the Android context, the
 * resource and a DownloadTaskThreadDelegate, through which a subclass reports progress and speed
 * to the owning task thread and checks whether that task was cancelled. Subclasses implement
 * download and may override getFileSize.
 */
package com.nd.sdp.ele.android.download.core.service.thread.base;

import android.content.Context;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;

/**
 * 下载某个资源的基类
 */

public abstract class AbsDownloadResourceThread {

    protected DownloadResource mDownloadResource;
    protected Context mContext;
    protected DownloadTaskThreadDelegate mDownloadTaskThreadDelegate;

    /**
     * 构建一个下载的线程
     */
    public AbsDownloadResourceThread(Context context,
                                     DownloadResource downloadResource,
                                     DownloadTaskThreadDelegate downloadTaskThreadDelegate) {
        this.mContext = context;
        this.mDownloadResource = downloadResource;
        this.mDownloadTaskThreadDelegate = downloadTaskThreadDelegate;
    }

    /**
     * 下载
     * @throws Exception
     */
    public abstract void download() throws Exception;

    /**
     * 由各子类实现此方法，
     * 若子类能获取资源Size,返回该Size；
     * 若子类不能获取该Size，返回负值
     */
    public long getFileSize() throws Exception {
        // Returns a negative value, which by the contract above means the size cannot be
        // determined; subclasses that can read the size override this.
        return -2;
    }
}
