/*
 * Removes a resource's file from disk when the base delete thread calls onDelete. The file is kept
 * when no local path is set or when the task DAO reports another resource for the same id and
 * path.
 */
package com.nd.sdp.ele.android.download.core.service.thread;

import android.text.TextUtils;

import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDeleteResourceThread;

import java.io.File;

/**
 * 删除文件的线程
 */
public class DeleteFileThread extends AbsDeleteResourceThread{
    public DeleteFileThread(DownloadResource downloadResource) {
        super(downloadResource);
    }

    @Override
    protected void onDelete(DownloadResource resource) {
        // Both checks must pass before anything is deleted, so a path still reported for another
        // resource keeps its file.
        if(!TextUtils.isEmpty(resource.getLocalPath())
                &&!DownloadTaskDao.containsOtherResource(resource.getResId(), resource.getLocalPath())){
            File localFile;
            //当前资源已经下载完成,直接删除本地文件
            if(resource.getStatus()== DownloadStatus.STATUS_COMPLETED){
                localFile = new File(resource.getLocalPath());
            }
            else {
                //当前资源没有下载完成，删除临时文件 .download
                localFile = new File(resource.getLocalPath()+".download");
            }
            Logger.getLogger().debug("DeleteFileThread","delete file: "+localFile.toString());
            localFile.delete();
        }
    }
}
