/*
 * Each fluent setter writes straight into one DownloadOptions created with the builder. Map
 * setters put into the param or header map, where a repeated key replaces the earlier value.
 */
package com.nd.android.sdp.dm.options;

import com.nd.android.sdp.dm.downloader.Downloader;
import com.nd.android.sdp.dm.log.DownloaderLogger;

/**
 * 下载选项构造器
 */
public class DownloadOptionsBuilder {

    /**
     * Shared by every build call: setters used after build still change the options already
     * returned, and two builds give the same object.
     */
    private final DownloadOptions options = new DownloadOptions();

    /** 保存的文件名, 默认取 url 的最后一段 */
    public DownloadOptionsBuilder fileName(String fileName) { options.fileName = fileName; return this; }

    /** 保存目录, 默认为应用的 download 目录 */
    public DownloadOptionsBuilder parentDirPath(String parentDirPath) { options.parentDirPath = parentDirPath; return this; }

    /** 下载时附加在 url 上的参数 */
    public DownloadOptionsBuilder urlParam(String key, String value) { options.urlParams.put(key, value); return this; }

    /** 下载请求的头 */
    public DownloadOptionsBuilder header(String key, String value) { options.headers.put(key, value); return this; }

    /**
     * The logger is held only in memory, because the options field is transient.
     */
    public DownloadOptionsBuilder downloadLogger(DownloaderLogger logger) { options.downloadLogger = logger; return this; }

    /** 已有同名文件时仍重新下载 */
    public DownloadOptionsBuilder forceOverride(boolean forceOverride) { options.forceOverride = forceOverride; return this; }

    /**
     * Without this call the bar stays on by default.
     */
    public DownloadOptionsBuilder needNotificationBar(boolean need) { options.needNotificationBar = need; return this; }

    /**
     * Replaces the md5-based default that names the temp file next to the target.
     */
    public DownloadOptionsBuilder tempFileNameStragedy(TempFileNameStragedy stragedy) { options.tempFileNameStragedy = stragedy; return this; }

    /**
     * The class is passed to processData on each download attempt.
     */
    public DownloadOptionsBuilder downloader(Class<? extends Downloader> downloader) { options.downloader = downloader; return this; }

    /** 失败后最多重试的次数 */
    public DownloadOptionsBuilder retryTimes(int retryTimes) { options.retryTimes = retryTimes; return this; }

    public DownloadOptionsBuilder openAction(Class<? extends OpenAction> openAction) { options.openAction = openAction; return this; }

    /**
     * Returns the builder's own instance, not a copy.
     */
    public DownloadOptions build() {
        return options;
    }
}
