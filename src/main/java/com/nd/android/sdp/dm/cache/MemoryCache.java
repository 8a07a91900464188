/*
 * Keeps a bounded in-memory map from URL to download info and updates the cached entry in place as
 * download events arrive. Callers register an entry with put, and the on* callbacks then change
 * its state, sizes and results. Events for a URL that was never cached, or has been evicted, are
 * ignored.
 */
package com.nd.android.sdp.dm.cache;

import android.support.v4.util.LruCache;

import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.state.State;

/**
 * 短时间内信息缓存<br>
 * 缓存在内存中，无法持久化，只在短时间内使用。
 *
 *
 */
public enum  MemoryCache {

    INSTANCE;
    /**
     * Keyed by the value of getUrl. LruCache counts each entry as one, so adding a 51st entry
     * evicts the least recently read or written one.
     */
    private LruCache<String, IDownloadInfo> mDownloadInfoCache;
    public static final int CACHE_SIZE  = 50;

    MemoryCache(){
        mDownloadInfoCache = new LruCache<>(CACHE_SIZE);
    }

    public void onPause(String pUrl) {
        IDownloadInfo downloadInfo = mDownloadInfoCache.get(pUrl);
        if(null != downloadInfo){
            downloadInfo.setState(State.PAUSING);
        }
    }

    public void onComplete(String url, String filePath, String md5, long currentSize, long totalSize) {
        IDownloadInfo downloadInfo = mDownloadInfoCache.get(url);
        if(null != downloadInfo){
            downloadInfo.setFilePath(filePath);
            downloadInfo.setMd5(md5);
            downloadInfo.setCurrentSize(currentSize);
            downloadInfo.setTotalSize(totalSize);
            downloadInfo.setState(State.FINISHED);
        }
    }

    public void onProgress(String pUrl, long current, long total) {
        IDownloadInfo downloadInfo = mDownloadInfoCache.get(pUrl);
        if(null != downloadInfo){
            downloadInfo.setCurrentSize(current);
            downloadInfo.setTotalSize(total);
            downloadInfo.setState(State.DOWNLOADING);
        }
    }

    public void onCancel(String pUrl) {
        IDownloadInfo downloadInfo = mDownloadInfoCache.get(pUrl);
        if(null != downloadInfo){
            downloadInfo.setState(State.CANCEL);
        }
    }

    /**
     * The HTTP status is stored together with the ERROR state so readers can tell why the download
     * failed.
     */
    public void onError(String pUrl, int httpState) {
        IDownloadInfo downloadInfo = mDownloadInfoCache.get(pUrl);
        if(null != downloadInfo){
            downloadInfo.setState(State.ERROR);
            downloadInfo.setHttpState(httpState);
        }
    }

    /**
     * A second put with the same URL replaces the earlier entry. LruCache throws
     * NullPointerException on a null key, so getUrl must not return null.
     */
    public void put(IDownloadInfo downloadInfo) {
        mDownloadInfoCache.put(downloadInfo.getUrl(), downloadInfo);
    }

    public IDownloadInfo get(String url) {
        return mDownloadInfoCache.get(url);
    }
}
