/*
 * Plain holder of one download's settings, filled field by field by DownloadOptionsBuilder in the
 * same package and read through the getters. The defaults are: notification bar on, md5-named temp
 * file, three retries, and empty param and header maps.
 */
package com.nd.android.sdp.dm.options;

import com.nd.android.sdp.dm.downloader.Downloader;
import com.nd.android.sdp.dm.log.DownloaderLogger;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 下载选项, 由 {@link DownloadOptionsBuilder} 生成
 */
public class DownloadOptions implements Serializable {

    /**
     * Counts retries after the first attempt, so 3 allows up to four attempts in total.
     */
    public static final int DEFAULT_RETRY_TIMES = 3;

    String fileName;
    String parentDirPath;
    HashMap<String, String> urlParams = new HashMap<String, String>();
    HashMap<String, String> headers = new HashMap<String, String>();
    /**
     * Transient, so a deserialized copy has no logger and its retries go unlogged.
     */
    transient DownloaderLogger downloadLogger;
    boolean forceOverride;
    boolean needNotificationBar = true;
    TempFileNameStragedy tempFileNameStragedy = new Md5TempFileNameStragedy();
    /**
     * Stored as Class objects, not instances; Class objects serialize along with the rest.
     */
    Class<? extends Downloader> downloader;
    int retryTimes = DEFAULT_RETRY_TIMES;
    Class<? extends OpenAction> openAction;

    /**
     * Package-private, so instances come from the builder.
     */
    DownloadOptions() {
    }

    public String getFileName() { return fileName; }
    public String getParentDirPath() { return parentDirPath; }
    public HashMap<String, String> getUrlParams() { return urlParams; }
    public HashMap<String, String> getHeaders() { return headers; }
    public DownloaderLogger getDownloadLogger() { return downloadLogger; }
    public boolean isForceOverride() { return forceOverride; }
    public boolean isNeedNotificationBar() { return needNotificationBar; }
    public TempFileNameStragedy getTempFileNameStragedy() { return tempFileNameStragedy; }
    public Class<? extends Downloader> getDownloader() { return downloader; }
    public int getRetryTimes() { return retryTimes; }
    public Class<? extends OpenAction> getOpenAction() { return openAction; }
}
