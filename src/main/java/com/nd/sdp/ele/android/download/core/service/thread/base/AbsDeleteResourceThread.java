/*
 * Base for a Runnable that deletes one download resource. The constructor reads the resource's
 * task and repository once and keeps them alongside the resource. run passes the resource to the
 * subclass's onDelete, which can reach the captured task and repository through the getters.
 */
package com.nd.sdp.ele.android.download.core.service.thread.base;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;

/**
 * 执行删除任务的基类
 */

public abstract class AbsDeleteResourceThread implements Runnable{


    DownloadResource mResource;
    DownloadTask mTask;
    ResourceRepository mRepository;

    public AbsDeleteResourceThread(DownloadResource resource) {
        this.mResource = resource;
        // Task and repository are taken from the resource here, so a subclass needs no further
        // lookups to reach them.
        this.mTask = resource.getDownloadTask();
        this.mRepository = resource.getRepository();
    }

    @Override
    public void run(){
        onDelete(mResource);
    }

    protected abstract void onDelete(DownloadResource resource);

    public DownloadTask getTask() {
        return mTask;
    }

    public ResourceRepository getRepository() {
        return mRepository;
    }

    public DownloadResource getResource() {
        return mResource;
    }
}
