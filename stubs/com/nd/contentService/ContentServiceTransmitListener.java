package com.nd.contentService;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * Stand-in for the content-service UI SDK's ContentServiceTransmitListener: progress and outcome
 * of an upload (onSuccess gives the local path, the dentry id and the md5), the session refresh
 * it asks for, and whether the caller cancelled it.
 */
public interface ContentServiceTransmitListener {
    void onSuccess(String inParam, String outParam, String md5);

    void onProgressed(String inParam, long cur, long total);

    void onFail(String inParam, String reason, int result);

    void onRefreshSession(ContentServiceUploadEntity entity) throws ResourceException;

    boolean isCancelled(String inParam);
}
