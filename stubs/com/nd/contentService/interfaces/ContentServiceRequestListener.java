package com.nd.contentService.interfaces;

import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * Stand-in for the content-service UI SDK's ContentServiceRequestListener: the callbacks of
 * ContentServiceUploader (result dentry, progress, failure, and the session refresh it asks for).
 */
public interface ContentServiceRequestListener {
    void onUploadSuccess(String path, Dentry dentry, String md5);

    void onDownloadSuccess(String url, String savedPath, String saveName);

    void onProgressed(String localPath, long processedSize, long totalSize);

    void onException(String url, String localPath, boolean isDownload, Exception e);

    void onRefreshSession(ContentServiceUploadEntity entity) throws ResourceException;
}
