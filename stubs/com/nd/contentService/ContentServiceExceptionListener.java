package com.nd.contentService;

/**
 * Stand-in for the content-service UI SDK's ContentServiceExceptionListener: an upload or
 * download that failed with an exception.
 */
public interface ContentServiceExceptionListener {
    void onException(String url, String localPath, boolean isDownload, Exception e);
}
